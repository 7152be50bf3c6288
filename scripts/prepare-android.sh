#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that initialize copied to target/aars,
# puts their classes on the class path, makes R with Debian's aapt from src/main/res and the
# AARs' res, and builds the JNI stand-ins in stubs/native.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/native"

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../$aar")
    # Debian's aapt reads library ids only in the long form. android:lStar (core 1.9) is API 31,
    # beyond the API 29 framework aapt links against: it becomes an attribute of the library's
    # own, under the same R.styleable field name.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*values*' -name '*.xml' -exec \
        sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
    fi
    if [ -f "$dir/classes.jar" ]; then
      (cd "$T/classes" && jar xf "$OLDPWD/$dir/classes.jar")
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# Robolectric's own AARs: classes only, for the tests.
for aar in "$T"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  (cd "$T/test-classes" && jar xf "$OLDPWD/$aar" classes.jar && jar xf classes.jar && rm classes.jar)
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -I "$FRAMEWORK" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

# JNI stand-ins (stubs/native/<lib>.c -> target/native/lib<lib>.so)
if [ -d stubs/native ]; then
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  for c in stubs/native/*.c; do
    [ -e "$c" ] || continue
    gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
      -o "$T/native/lib$(basename "$c" .c).so" "$c"
  done
fi
