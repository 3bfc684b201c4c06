#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml): unpacks the AARs that
# maven-dependency-plugin copied into target/aar, runs Debian's aapt v1 once over the app's
# resources and theirs, and lays out the sources that are in the build.
# Arguments: the API base URL, the framework-res.apk to link against, the site root, the video
# thumbnail host.
set -euo pipefail
base_url="$1"
framework="$2"
site_root="$3"
thumb_host="$4"
root="$(cd "$(dirname "$0")/.." && pwd)"
target="$root/target"
aars="$target/aar-unpacked"
# The app's own classes are compiled anew each time, so none left from an earlier build hides a missing one.
rm -rf "$target/classes/ru" "$target/kotlin-classes"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$aars"

# 1. Unpack every AAR; its classes (and libs/*.jar) go into target/classes.
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$aars/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
            # Kotlin finds top-level declarations (e.g. viewModelScope) through the .kotlin_module files.
            [ -f "$jar" ] && unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 incompatibilities in newer AAR resources.
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
            find "$dir/res" \( -path '*/layout*/*.xml' -o -path '*/xml*/*.xml' \) -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        fi
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done

# 2. The base-URL setting, filtered into the api_* templates; the site root and thumbnail host too.
gen_res="$target/generated-res"
rm -rf "$gen_res"; mkdir -p "$gen_res/values"
sed -e "s#@API_BASE@#$base_url#g" -e "s#@SITE_ROOT@#$site_root#g" -e "s#@VIDEO_THUMB_HOST@#$thumb_host#g" "$root/src/main/res-templates/api.xml" > "$gen_res/values/api.xml"

# 3. One aapt call: R for the app and for each library package, and the resource APK.
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" -S "$gen_res" ${EXTRA_RES_DIRS:+-S $EXTRA_RES_DIRS} "${res_args[@]}" \
    -I "$framework" -A "$root/src/main/assets" \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"

# 4. Robolectric reads the merged manifest and the resource APK from here.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=ru.galrivik.franchising
PROPS

# 5. The sources in the build: src/main/java and every stubs/*/java folder.
rm -rf "$target/src-main"; mkdir -p "$target/src-main"
cp -r "$root/src/main/java/." "$target/src-main/"
for stub in "$root"/stubs/*/java; do
    [ -d "$stub" ] && cp -r "$stub/." "$target/src-main/"
done
