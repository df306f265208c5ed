#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml): unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes on the class paths, makes R with aapt and writes Robolectric's test config.
set -euo pipefail
framework=$1
root=$(pwd)
t=$root/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # $1: the .aar, $2: where its classes go
    local dir=$t/aar/x/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
        # aapt 1 can't read aapt2's short form of an id
        [ -d "$dir/res" ] && { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    return 0
}

res_args=() packages=()
for aar in "$t"/aar/main/*.aar; do
    unpack "$aar" "$t/classes"
    dir=$t/aar/x/$(basename "$aar" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -s "$dir/R.txt" ] && [ "$pkg" != androidx.cardview ]; then packages+=("$pkg"); fi
done
for aar in "$t"/aar/test/*.aar; do
    [ -f "$t/aar/main/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
if ! out=$(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
        -S src/main/res "${res_args[@]}" -J "$t/generated-sources/r" --extra-packages "$extra" \
        -F "$t/resources.ap_" 2>&1); then
    echo "$out" >&2
    exit 1
fi

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.fenrebex.stair
EOF
