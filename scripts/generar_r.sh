#!/usr/bin/env bash
# Abre los AAR que copió maven-dependency-plugin y genera R con aapt para la app y sus librerías.
# Uso: generar_r.sh <directorio de build de Maven>
set -euo pipefail
build="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$build/aar" "$build/classes" "$build/generated-sources/r"
recursos=()
paquetes=()
for aar in "$build"/aars/*.aar; do
  nombre="$(basename "$aar" .aar)"
  dir="$build/aar/$nombre"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$build/classes" -x 'META-INF/*'
  fi
  [ -d "$dir/res" ] && recursos+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    paquetes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra="$(IFS=:; echo "${paquetes[*]}")"
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${recursos[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$build/generated-sources/r" -F "$build/resources.ap_"
