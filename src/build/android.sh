#!/bin/bash
# Unpacks the AARs that Maven copied to <target>/aars and <target>/test-aars: their classes go to
# <target>/classes (test-only ones to <target>/test-classes), and aapt makes the R classes of the
# support library AARs and the resource apk that Robolectric reads.
set -e
target=$1
root=$(cd "$(dirname "$0")/../.." && pwd)
res=()
packages=()
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
    name=$(basename "$aar" .aar)
    scope=$(basename "$(dirname "$aar")")
    # test-aars holds the main AARs too; they are unpacked once, from aars
    [ "$scope" = test-aars ] && [ -f "$target/aars/$name.aar" ] && continue
    dir="$target/aar/$name"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ "$scope" = test-aars ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
        continue
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    fi
    if [[ $name == com.android.support.* ]] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
