#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies left in target/aars (main ones into target/classes,
# test-only ones into target/test-classes), then lets Debian's aapt build R and the resource APK
# that Robolectric loads.
set -euo pipefail
target=$1
gen=$target/generated-sources/aapt
mkdir -p "$gen" "$target/classes" "$target/test-classes" "$target/aar-res"
res_args=()
packages=()
for scope in main test; do
  [ -d "$target/aars/$scope" ] || continue
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  while IFS= read -r aar; do
    dir=$target/aar-res/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
    if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done < <(find "$target/aars/$scope" -name '*.aar' | sort)
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"
