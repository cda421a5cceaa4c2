#!/bin/sh
# Run by the pom (generate-sources): unpacks the AARs that Maven copied into target/aar, links their
# res with src/main/res and src/main/assets into target/app.apk with Debian's aapt (R goes to
# target/generated-sources/r), lists the AARs' jars for javac (target/aar.cp) and surefire
# (target/aar.cpc), and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res="" pkgs="" jars=""
for a in "$T"/aar/*.aar; do
    d="$T/aar-x/$(basename "$a" .aar)"
    mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && jars="$jars:$j"; done
    if [ -d "$d/res" ]; then
        # aapt v1 knows no <id name="x"/> shorthand.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
        res="$res -S $d/res"
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" --extra-packages "${pkgs#:}" -F "$T/app.apk"
echo "${jars#:}" > "$T/aar.cp"
echo "${jars#:}" | tr : , > "$T/aar.cpc"
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.apk
android_custom_package=$package
END
