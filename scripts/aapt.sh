#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars: its classes go to target/classes, where the
# compiler and the tests find them; aapt compiles the app's resources with theirs into the R
# classes of every package and the resource APK that Robolectric loads.
set -e
cd "$(dirname "$0")/../target"
res=() pkgs=()
mkdir -p classes generated-sources/r
for aar in aars/*.aar; do
    dir=aar/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ ! -f "$jar" ] || unzip -qo "$jar" -d classes
    done
    [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -A ../src/main/assets \
    -J generated-sources/r -F resources.ap_ --custom-package arshehfooladi.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
