#!/bin/bash
# Build step (Maven's initialize phase): unpacks the AARs that maven-dependency-plugin copied
# into target/aar, puts their classes on the compile and test class paths (target/classes), and
# links the app's resources with the libraries' by Debian's aapt into R.java
# (target/generated-sources/r) and the resource APK that Robolectric reads (target/resources.ap_).
# Usage: resources.sh PROJECT_DIR AAR_DIR FRAMEWORK_RES_APK
set -euo pipefail
base=$1 aars=$2 framework=$3
target=$base/target
classes=$target/classes
gen=$target/generated-sources/r
apk=$target/resources.ap_
mkdir -p "$classes" "$gen"
# One run at a time on this target folder.
exec 9> "$target/.resources.lock"
flock 9

[ -f "$classes/.aar-classes" ] || rm -f "$aars"/*/.unpacked
packages=()
libres=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # Exit status 11: nothing matched the exclusions.
      [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*' 'module-info.class' 2>/dev/null || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ]; then
      # aapt reads <item type="id"> but not the <id/> tag of newer libraries.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      # Attributes and qualifiers newer than the framework that aapt links against (API 29).
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
      find "$dir/res" -maxdepth 1 -type d -regex '.*-v3[0-9]' -exec rm -rf {} +
    fi
    touch "$dir/.unpacked"
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$dir/res" ] && libres+=(-S "$dir/res")
done
touch "$classes/.aar-classes"

manifest=$base/src/main/AndroidManifest.xml
res=$base/src/main/res
if [ -f "$apk" ] && [ -z "$(find "$manifest" "$res" -newer "$apk" -print -quit)" ]; then
  exit 0
fi
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -f "$apk"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -S "$res" "${libres[@]}" "${assets[@]}" -I "$framework" \
  -J "$gen" --extra-packages "$extra" -F "$apk"
