#!/usr/bin/env bash
# Puts the classes of every AAR dependency on the class path and makes R with Debian's aapt.
# Usage: android-res.sh <build dir>
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1
deps=$out/deps
aars=$out/aar
mkdir -p "$out/classes" "$out/aar-test-classes" "$out/generated-sources/r" "$aars"
resargs=()
pkgs=()
for aar in "$deps"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
  fi
  target=$out/classes
  case "$name" in androidx.test.*) target=$out/aar-test-classes ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target" "*.class" || [ $? -eq 11 ]; fi
  [ "$target" = "$out/classes" ] || continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resargs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
pkgs+=(com.dorbenia.framelib cn.sharesdk)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/app.ap_"
