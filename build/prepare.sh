#!/usr/bin/env bash
# Build step (generate-sources): AAR classes onto the class path, the support-based AAR jetified,
# then aapt writes R.java for the app and each library package, and the resource package Robolectric loads.
set -euo pipefail
T=$1
cd "$(dirname "$0")/.."
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if [ ! -f "$T/jetifier/recyclerview-swipe.aar" ]; then
  java -cp "$JETIFY_CP" Jetify "$T/aar/recyclerview-swipe.aar" "$T/jetifier/recyclerview-swipe.aar"
fi
mkdir -p "$T/classes" "$T/aar-x"
res_args=(); pkgs=()
for f in "$T"/aar/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar-x/$n
  [ "$n" = recyclerview-swipe ] && f=$T/jetifier/recyclerview-swipe.aar
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$f" classes.jar AndroidManifest.xml 'res/*' -d "$d" || true
  fi
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unpacked" ]; then
    unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    # aapt1 knows no <id name=".."/> (lifecycle 2.3.1, savedstate 1.1.0)
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
R=$T/generated-sources/aapt
rm -rf "$R" && mkdir -p "$R"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m -J "$R" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I "$FRAMEWORK" -F "$T/app.ap_"
