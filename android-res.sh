#!/bin/sh
# Run by Maven (exec, generate-sources) after dependency:build-classpath has listed the AARs.
# Unpacks each AAR's classes into the class folders, since Maven puts no AAR on a class path, and
# links the app's resources and assets with Debian's aapt2 into target/app-resources.apk, writing
# R.java for the app and for each AAR package that has resources.
set -e
t=target
rm -rf $t/aar $t/res-zips
mkdir -p $t/aar $t/res-zips $t/generated-sources/r $t/classes $t/test-classes $t/tmp
libs=""
pkgs=""

# $1: the list file (paths joined by ':', no final newline), $2: the class folder
unpack() {
    for a in $(tr ':' ' ' < "$1"); do
        n=$(basename "$a" .aar)
        d=$t/aar/$n
        unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$2"
        done
        if [ -d "$d/res" ]; then
            aapt2 compile --dir "$d/res" -o "$t/res-zips/$n.zip"
            # Maven lists a library before its dependencies: prepend, so dependencies come first,
            # with the lowest priority.
            libs="-R $t/res-zips/$n.zip $libs"
        fi
        if [ -s "$d/R.txt" ]; then
            pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
        fi
    done
}

unpack $t/aars-main.txt $t/classes
unpack $t/aars-test.txt $t/test-classes
aapt2 compile --dir src/main/res -o $t/res-zips/app.zip
aapt2 link -o $t/app-resources.apk -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --warn-manifest-validation --auto-add-overlay $libs -R $t/res-zips/app.zip \
    -A src/main/assets --java $t/generated-sources/r --extra-packages "${pkgs#:}"
