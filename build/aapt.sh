#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes into target/classes,
# and makes R for the app (com.smm.datausage) and for every library package with aapt.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=()
pkgs=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
# aapt 1 has no "navigation" resource type: the graphs are linked as xml resources, and R gets a
# navigation class that names them.
navres="$target/navigation-res"
rm -rf "$navres"
mkdir -p "$navres/xml"
cp "$base"/src/main/res/navigation/*.xml "$navres/xml/"
aapt package -f -m --auto-add-overlay \
  --ignore-assets '!.svn:!.git:!.ds_store:!*.scc:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*~:!navigation' \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -S "$navres" "${res[@]}" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"
r="$target/generated-sources/r/com/smm/datausage/R.java"
sed -i '$d' "$r"
{
  echo "    public static final class navigation {"
  for graph in "$navres"/xml/*.xml; do
    name=$(basename "$graph" .xml)
    echo "        public static final int $name = R.xml.$name;"
  done
  echo "    }"
  echo "}"
} >> "$r"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_custom_package=com.smm.datausage
PROPS
