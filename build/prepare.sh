#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks each AAR's classes onto the class path (test AARs
# onto the test class path) and links the libraries' and the app's resources with Debian's aapt2
# against framework-res, writing R for the app and for each library with resources, and the
# resource table that Robolectric loads (target/resources.ap_).
# Arguments: $1 project dir, $2 build dir, $3 framework-res.apk.
set -euo pipefail
base=$1 target=$2 framework=$3
aar=$target/aar gen=$target/generated-sources/r flat=$target/aapt
rm -rf "$aar" "$gen" "$flat"
mkdir -p "$aar" "$gen" "$flat" "$target/classes" "$target/test-classes"
links=() packages=()
for kind in main test; do
    out=$target/classes
    [ "$kind" = test ] && out=$target/test-classes
    for file in "$target/aars/$kind"/*.aar; do
        [ -e "$file" ] || continue
        name=$(basename "$file" .aar)
        dir=$aar/$name
        unzip -qo "$file" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qqo "$jar" -d "$out"
        done
        # The old com.android.support AARs' resources are older duplicates of AndroidX's.
        case "$name" in recyclerview-v7-*|support-*) continue ;; esac
        if [ "$kind" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            aapt2 compile --dir "$dir/res" -o "$flat/$name.zip"
            links+=(-R "$flat/$name.zip")
            packages+=(--extra-packages "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
aapt2 compile --dir "$base/src/main/res" -o "$flat/app.zip"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" --java "$gen" \
    --auto-add-overlay "${links[@]}" -R "$flat/app.zip" "${assets[@]}" "${packages[@]}" \
    -o "$target/resources.ap_"
