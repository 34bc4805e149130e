#!/usr/bin/env bash
# Build helper run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied,
# puts their classes beside the project's, and runs aapt for R and the resource APK Robolectric loads.
set -euo pipefail
target=$1 gen=$2
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$work" "$gen" && mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes" "$target/android"

# classes.jar and libs/*.jar of each AAR into the given class folder
unpack() {
  local aar=$1 classes=$2 dir=$work/$(basename "$1" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' '*module-info.class'
  done
  return 0
}
for aar in "$target"/test-aar/*.aar; do unpack "$aar" "$target/test-classes"; done

res_args=() packages=()
for aar in "$target"/aar/*.aar; do
  unpack "$aar" "$target/classes"
  dir=$work/$(basename "$aar" .aar)
  case $(basename "$aar") in support-compat-*|recyclerview-v7-*) ;; *)
    if [ -d "$dir/res" ]; then
      # aapt v1 reads neither aapt2's <id/> entries, format= on android: attributes, nor forward @id references
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      res_args+=(-S "$dir/res")
    fi ;;
  esac
  # Library code needs an R in its own package, unless its R.txt is present and empty
  if [ ! -f "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -J "$gen" -F "$target/android/resources.ap_" -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets"

app_r=$gen/com/mibelio/door/lockscreen/R.java
for pkg in "${packages[@]}"; do
  [ -z "$pkg" ] || [ "$pkg" = com.mibelio.door.lockscreen ] && continue
  mkdir -p "$gen/${pkg//.//}"
  sed -e '/^\s*\/\*\*/,/\*\//d' -e "s/^package com\.mibelio\.door\.lockscreen;/package $pkg;/" "$app_r" > "$gen/${pkg//.//}/R.java"
done
