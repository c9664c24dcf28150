#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources). Needs Debian packages aapt,
# android-framework-res and unzip.
#  1. unzips the AARs that maven-dependency-plugin copied to target/aar/{main,test};
#     their classes.jar (+ libs/*.jar) go into target/classes resp. target/test-classes;
#     an apklib's src/ goes to target/generated-sources/apklib, its res/ to aapt as an AAR's
#  2. aapt: R.java for the app package, the --extra-packages and every AAR package
#     that has resources; binary resources into target/resources.ap_
#  3. writes com/android/tools/test_config.properties, which points Robolectric at them
#  4. links src/main/java into target/java-src, less the files named in tools/left-out.txt
#     (sources that don't compile yet), so that javac never sees those
set -euo pipefail
basedir=$1 target=$2 extra_packages=${3:-}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$basedir/src/main/AndroidManifest.xml
gen=$target/generated-sources/aapt

unpack() { # dir-of-aars classes-dir
  local f d
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}
    rm -rf "$d" && mkdir -p "$d" && unzip -qq -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ ! -e "$j" ] || unzip -qq -o "$j" -d "$2"
    done
  done
}
unpack "$target/aar/main" "$target/classes"
# apklibs (sources and res, no classes): their src/ is compiled from target/generated-sources/apklib
apklib_src=$target/generated-sources/apklib
rm -rf "$apklib_src" && mkdir -p "$apklib_src"
for f in "$target"/aar/main/*.apklib; do
  [ -e "$f" ] || continue
  d=${f%.apklib}
  rm -rf "$d" && mkdir -p "$d" && unzip -qq -o "$f" -d "$d" && cp -r "$d/src/." "$apklib_src/"
done
# IcsLinearLayout clashes with android-all's LinearLayout.hasDividerBeforeChildAt; the app uses
# none of the indicators built on it
rm -f "$apklib_src"/com/viewpagerindicator/{IcsLinearLayout,TabPageIndicator,IconPageIndicator}.java
unpack "$target/aar/test" "$target/test-classes"

res_args=(-S "$basedir/src/main/res")
packages=$extra_packages
for d in "$target"/aar/main/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "${d}res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  packages=${packages:+$packages:}$p
done
assets=()
[ -d "$basedir/src/main/assets" ] && assets=(-A "$basedir/src/main/assets")

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" \
  -J "$gen" -F "$target/resources.ap_" \
  ${packages:+--extra-packages "$packages"}

props=$target/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$props")"
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
cat > "$props" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
EOF

src=$target/java-src
rm -rf "$src" && cp -al "$basedir/src/main/java" "$src"
while IFS= read -r f; do
  case $f in ''|'#'*) continue ;; esac
  rm -f "$src/$f"
done < "$basedir/tools/left-out.txt"
