#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <target>/aars, links the app's resources with every AAR's
# resources through Debian's aapt (writing each package's R), and writes Robolectric's test config.
# Usage: link-resources.sh <target folder> <framework-res.apk>
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$target/aar" "$target/aar-jars" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/aar-jars" "$target/generated-sources/r" "$target/test-config/com/android/tools"
res_args=(); packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aar/$name"
  mkdir -p "$dir"; (cd "$dir" && unzip -q -o "$aar")
  [ -f "$dir/classes.jar" ] && cp "$dir/classes.jar" "$target/aar-jars/$name.jar"
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && cp "$lib" "$target/aar-jars/$name-$(basename "$lib")"; done
  package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages+=("$package")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done
packages+=(com.dorlera.cashfreesdk)
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'app.norvenix.norvenix' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" --extra-packages "$extra" -I "$framework" -F "$target/resources.ap_"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=app.norvenix.norvenix
PROPS
