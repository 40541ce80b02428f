#!/usr/bin/env bash
# Build step run by Maven (generate-sources): the app sources, the AARs'
# classes on the class paths, their res/ merged with the app's by Debian's aapt, R classes, and
# Robolectric's test_config.properties.
set -euo pipefail
base=$1; target=$2
gen=$target/generated-sources
fw=/usr/share/android-framework-res/framework-res.apk

rm -rf "$gen/main" "$gen/r"
mkdir -p "$gen/main" "$gen/r" "$target/classes" "$target/test-classes" "$target/aar-x"
cp -r "$base/src/main/java/." "$gen/main/"

# AAR classes: main and classes-only AARs into target/classes, test AARs into target/test-classes.
resdirs=()
unpack() { # aar, classes dest, keep res
  local aar=$1 dest=$2 x=$target/aar-x/$(basename "$1" .aar)
  if [ ! -f "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"; unzip -qo "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$dest"
    for j in "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
    if [ -d "$x/res" ]; then # AAPT2-only syntax that aapt v1 rejects
      find "$x/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr )format="[^"]*" (name="android:[^"]+")#\1\2#g' \
        -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' {} +
      find "$x/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$x/.done"
  fi
  if [ "$3" = res ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then resdirs+=(-S "$x/res"); fi
}
for a in "$target"/aar/main/*.aar; do unpack "$a" "$target/classes" res; done
for a in "$target"/aar/classes-only/*.aar; do unpack "$a" "$target/classes" nores; done
for a in "$target"/aar/test/*.aar; do unpack "$a" "$target/test-classes" nores; done

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors --version-code 1 --version-name 1.0 \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  -J "$gen/r" --output-text-symbols "$target" -F "$target/resources.ap_"

# A slim R per library package, holding the names of its R.txt with the app's values.
slim_r() { # package, R.txt of names
  local pkg=$1 dir=$gen/r/${1//.//}
  mkdir -p "$dir"
  awk -v pkg="$pkg" 'NR==FNR { v[$2" "$3]=$0; next }
    { k=$2" "$3; if (k in v && !(k in seen)) { seen[k]=1; split(v[k], f, " "); t[$2]=t[$2] "    public static final " ($1=="int[]"?"int[]":"int") " " $3 " = " substr(v[k], index(v[k], f[4])) ";\n" } }
    END { print "package " pkg ";\npublic final class R {"; for (c in t) print "  public static final class " c " {\n" t[c] "  }"; print "}" }' \
    "$target/R.txt" "$2" > "$dir/R.java"
}
for x in "$target"/aar-x/*/; do
  [ -s "$x/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != com.selreto.crazymusic ] && slim_r "$pkg" "$x/R.txt"
done

mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
