#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt (no Android SDK):
#   unpacks the AARs that Maven copied, patches the few res constructs aapt 10 rejects,
#   writes the app's R (final ids), one R per library package, and the .ap_ that Robolectric loads.
# Usage: aapt.sh <project dir> <build dir>
set -euo pipefail
base=$1
out=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || {
  echo "aapt.sh: needs aapt and $fw (apt-get install -y aapt android-framework-res)" >&2; exit 1; }

jetify() { # <unpacked AAR>: its classes' support-library names become androidx ones (src/build/jetify.pl)
  [ -f "$1/classes.jar" ] || return 0
  local t="$1/jetified" found
  mkdir -p "$t"
  (cd "$t" && jar xf ../classes.jar)
  found=$(grep -rla --include='*.class' 'android/support/' "$t" || true)
  if [ -n "$found" ]; then
    tr '\n' '\0' <<< "$found" | xargs -0 perl "$(dirname "$0")/jetify.pl"
    (cd "$t" && jar cf ../classes.jar .)
  fi
  rm -rf "$t"
}

unpack() { # <aar-files dir> <unpacked dir>
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$2/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"
      (cd "$d" && jar xf "$f")
      case "$(basename "$d")" in androidx.*) ;; *) jetify "$d" ;; esac
      if [ -d "$d/res" ]; then
        # aapt 10: <id name=".."/> is aapt2-only; framework attrs may not be redeclared with a format
        find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -pi -e \
          's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#(<attr)\s+format="[^"]*"(\s+name="android:[^"]+")#$1$2#g; s#(<attr\s+name="android:[^"]+")\s+format="[^"]*"#$1#g'
      fi
      touch "$d"
    fi
  done
}
unpack "$out/aar-files" "$out/aars"
unpack "$out/test-aar-files" "$out/test-aars"

apk="$out/app.ap_"
manifest="$base/src/main/AndroidManifest.xml"
if [ -f "$apk" ] && [ -z "$(find "$base/src/main/res" "$manifest" "$out/aars" "$0" -newer "$apk" -print -quit)" ]; then
  echo "aapt.sh: resources up to date"; exit 0
fi

libres=()
for d in "$out"/aars/*/; do [ -d "$d/res" ] && libres+=(-S "${d}res"); done

# Every @id/NAME that some res file names, declared once, so forward references resolve.
ids="$out/generated-res/ids/values"
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$base/src/main/res" "$out"/aars/*/res 2>/dev/null \
    | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids/ids.xml"

gen="$out/generated-sources/r"
rm -rf "$gen" "$out/r-txt"; mkdir -p "$gen" "$out/r-txt"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$fw" -S "$base/src/main/res" "${libres[@]}" -S "$out/generated-res/ids" "${assets[@]}" \
  -J "$gen" --output-text-symbols "$out/r-txt" -F "$apk"

# One R per library package: the names its R.txt lists, with the values the app's R.txt gives.
apprtxt="$out/r-txt/R.txt"
for d in "$out"/aars/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')
  [ -n "$pkg" ] || continue
  dir="$gen/$(echo "$pkg" | tr . /)"
  [ -f "$dir/R.java" ] && continue
  mkdir -p "$dir"
  awk -v pkg="$pkg" '
    FNR == NR { val[$2 " " $3] = $0; next }
    ($2 " " $3) in val { n = split(val[$2 " " $3], f, " "); v = ""; for (i = 4; i <= n; i++) v = v (i > 4 ? " " : "") f[i];
      t = (f[1] == "int[]") ? "int[]" : "int"; cls[$2] = cls[$2] "    public static final " t " " $3 " = " v ";\n" }
    END { print "package " pkg ";\npublic final class R {"; for (c in cls) print "  public static final class " c " {\n" cls[c] "  }"; print "}" }
  ' "$apprtxt" "$d/R.txt" > "$dir/R.java"
done
echo "aapt.sh: resources compiled"
