#!/usr/bin/env bash
# Compile step of the Maven build (exec-maven-plugin, phase compile).
# Sources: src/main/java and stubs/, less the files that README.md lists under "## Files out of the build"
# (a line "- `path` ..."; a path ending in / stands for its whole folder).
#  1. kotlinc, forked from target/kotlinc (kotlin-compiler-embeddable + the android-extensions plugin),
#     compiles the Kotlin files (reading the Java files beside them) into target/kotlin-classes
#  2. javac compiles the Java files against the class path and the Kotlin classes into target/classes,
#     with Lombok's annotation processor from the class path
#  3. the Kotlin classes are copied into target/classes
#
# usage: compile.sh BUILD_DIR BASE_DIR APP_PACKAGE JVM_TARGET CLASSPATH
set -euo pipefail

BUILD_DIR=$1
BASE_DIR=$2
APP_PACKAGE=$3
JVM_TARGET=$4
CLASSPATH_ARG=$5

SRC=$BASE_DIR/src/main/java
STUBS=$BASE_DIR/stubs
OUT=$BUILD_DIR/app-sources
KOTLIN_OUT=$BUILD_DIR/kotlin-classes
mkdir -p "$OUT" "$KOTLIN_OUT" "$BUILD_DIR/classes"

# --- the sources in the build ----------------------------------------------------------------
sed -n '/^## Files out of the build/,/^## [^F]/p' "$BASE_DIR/README.md" \
  | sed -nE 's/^- `([^`]+)`.*/\1/p' > "$OUT/out.txt"
(cd "$SRC" && find . \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | LC_ALL=C sort) > "$OUT/all.txt"
awk 'FILENAME == ARGV[1] { if ($0 ~ /\/$/) dirs[++n] = $0; else files[$0] = 1; next }
     { if ($0 in files) next
       for (i = 1; i <= n; i++) if (index($0, dirs[i]) == 1) next
       print }' "$OUT/out.txt" "$OUT/all.txt" | sed "s|^|$SRC/|" > "$OUT/in.txt"
# a listed path that names nothing is a stale line of the list
while read -r p; do
  [ -e "$SRC/$p" ] || echo "compile.sh: README lists $p as out of the build, but src/main/java has no such file" >&2
done < "$OUT/out.txt"
[ -d "$STUBS" ] && find "$STUBS" \( -name '*.java' -o -name '*.kt' \) | LC_ALL=C sort >> "$OUT/in.txt"
grep '\.kt$' "$OUT/in.txt" > "$OUT/kotlin.txt" || true
grep '\.java$' "$OUT/in.txt" > "$OUT/java.txt" || true
echo "compile.sh: $(wc -l < "$OUT/in.txt") source files in the build ($(wc -l < "$OUT/kotlin.txt") Kotlin), $(wc -l < "$OUT/out.txt") entries out"

# --- 1. Kotlin -------------------------------------------------------------------------------
rm -rf "$KOTLIN_OUT"; mkdir -p "$KOTLIN_OUT"
if [ -s "$OUT/kotlin.txt" ]; then
  java -Xmx2g -cp "$BUILD_DIR/kotlinc/lib/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target "$JVM_TARGET" -module-name vmplayer \
    -Xskip-metadata-version-check \
    -Xnullability-annotations=@android.annotation:warn \
    -Xplugin="$BUILD_DIR/kotlinc/plugins/kotlin-android-extensions.jar" \
    -P "plugin:org.jetbrains.kotlin.android:package=$APP_PACKAGE" \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$BASE_DIR/src/main/res" \
    -cp "$CLASSPATH_ARG" -d "$KOTLIN_OUT" @"$OUT/in.txt"
fi

# --- 2. Java ---------------------------------------------------------------------------------
if [ -s "$OUT/java.txt" ]; then
  javac -nowarn -encoding UTF-8 --release "$JVM_TARGET" -Xmaxerrs 100000 -implicit:none \
    -cp "$KOTLIN_OUT:$CLASSPATH_ARG" -d "$BUILD_DIR/classes" @"$OUT/java.txt"
fi

# --- 3. ---------------------------------------------------------------------------------------
cp -R "$KOTLIN_OUT/." "$BUILD_DIR/classes/"
