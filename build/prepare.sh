#!/usr/bin/env bash
# Runs in generate-sources: puts the AARs' classes on the class path, makes R and the resource
# package with aapt, builds the native stand-in with gcc and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p $target/classes $target/test-classes $target/aar-res $target/generated-sources/r $target/native

# AAR classes: main ones into classes, test-only ones (androidx.test) into test-classes.
res_dirs=()
packages=com.pelvovex.gamelibrary:com.navercorp.nng.android.sdk
for aar in $target/aars/test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  out=$target/classes
  [ -e "$target/aars/main/$name.aar" ] || out=$target/test-classes
  dir=$target/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    # aapt v1 reads neither <id name=..> nor the API 30 attribute android:lStar.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i \
        -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>##g' {} +
    fi
  fi
  if [ "$out" = "$target/classes" ]; then
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  -A src/main/assets "${res_dirs[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -J $target/generated-sources/r -F $target/resources.ap_
# androidx.core reads ColorStateListItem_android_lStar, which the edit above removed.
find $target/generated-sources/r -name R.java -exec grep -l 'ColorStateListItem_lStar' {} + | while read -r r; do
  grep -q 'ColorStateListItem_android_lStar' "$r" || sed -i \
    's#\(public static \(final \)\?int ColorStateListItem_lStar\s*=.*\)#\1\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;#' "$r"
done

# The native stand-in for the il2cpp boot libraries (stubs/native).
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  stubs/native/cppboot.c -o $target/native/libCppBoot.so
for lib in main unity; do
  echo "/* stand-in for lib$lib.so */" | gcc -shared -fPIC -x c - -o $target/native/lib$lib.so
done

mkdir -p $target/test-classes/com/android/tools
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.sollera.wysdx.tw
PROPS
