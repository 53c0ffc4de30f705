#!/bin/bash
# Run by Maven ($1: its repository): fetches src/build/aars.txt, unpacks the classes, links the resources with aapt
set -e
repo=$1
mkdir -p target && cd target
mkdir -p classes test-classes/com/android/tools r aars
res="" pkgs=""
while read -r group version artifacts; do
    for a in $artifacts; do
        f=$repo/${group//.//}/$a/$version/$a-$version
        for ext in aar jar; do
            [ -s "$f.$ext" ] && break
            curl -sfL --create-dirs -o "$f.$ext" "https://repo1.maven.org/maven2/${f#$repo/}.$ext" && break || rm -f "$f.$ext"
        done
        d=aars/$a-$version/
        [ "$ext" = aar ] && { unzip -qqo "$f.aar" classes.jar 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true; }
        for j in "$d"classes.jar "$d"libs/*.jar "$f.jar"; do [ -f "$j" ] && { unzip -qqo "$j" -d classes 2>/dev/null || true; }; done
        if [ -d "$d"res ]; then
            # aapt2's <id/> as old aapt reads it; android:lStar is newer than its framework
            find "$d"res -name '*.xml' -exec sed -i -e 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' \
                -e 's/<attr name="android:lStar"\/>//; s/android:lStar="[^"]*"//' {} +
            res="$res -S $d/res"
            pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml)"
        fi
    done
done < ../src/build/aars.txt
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -J r -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
javac -nowarn -d classes $(find r -name R.java)
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_merged_resources=$PWD/../src/main/res
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.fenlazo
END
