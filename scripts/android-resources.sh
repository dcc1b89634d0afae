#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AAR dependencies that Maven copied to target/aar,
# puts their classes into target/classes (those of test-only AARs into target/test-classes) and links the app's and the AARs' resources with aapt,
# which writes the R classes to target/generated-sources/r and the resource table to target/resources.ap_.
set -euo pipefail
framework_res="$1"
cd "$(dirname "$0")/.."
out=target/aar-unpacked
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r
res_args=()
packages=()
for aar in target/aar/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
        # aapt v1 does not take <id name="x"/> in values files
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
        res_args+=(-S "$dir/res")
    fi
done
# AARs that only the tests use (Robolectric's androidx.test) go to the test classes
mkdir -p target/test-classes
for aar in target/aar-test/*.aar; do
    [ -e "$aar" ] && [ ! -e "target/aar/$(basename "$aar")" ] || continue
    unzip -q -o -d "$out/test" "$aar" classes.jar && unzip -q -o "$out/test/classes.jar" -d target/test-classes
done
# the AR measuring module names its own R class
packages+=(com.lib.hwar)
# so does the scene kit's face view (its styleable)
packages+=(com.huawei.hms.scene.sdk.ux.ar)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" ${extra:+--extra-packages "$extra"} "${assets[@]}" \
    -I "$framework_res" -F target/resources.ap_
