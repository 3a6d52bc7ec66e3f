#!/usr/bin/env bash
# Room step of the Maven build (exec-maven-plugin, phase process-classes).
# The room execution of maven-compiler-plugin has written the *_Impl sources of the app's databases and their DAOs
# into target/generated-sources/room. A class the tree already holds (src/main/java, same path) is built as it is;
# the others are compiled here into target/classes.
#
# usage: room.sh BUILD_DIR BASE_DIR JVM_TARGET CLASSPATH
set -euo pipefail
BUILD_DIR=$1
BASE_DIR=$2
JVM_TARGET=$3
CLASSPATH_ARG=$4
GEN=$BUILD_DIR/generated-sources/room
[ -d "$GEN" ] || exit 0
(cd "$GEN" && find . -name '*.java' | sed 's|^\./||' | LC_ALL=C sort) | while read -r p; do
  [ -e "$BASE_DIR/src/main/java/$p" ] || echo "$GEN/$p"
done > "$BUILD_DIR/room-sources.txt"
echo "room.sh: $(wc -l < "$BUILD_DIR/room-sources.txt") generated classes compiled (the tree holds the others)"
if [ -s "$BUILD_DIR/room-sources.txt" ]; then
  javac -nowarn -encoding UTF-8 --release "$JVM_TARGET" -proc:none -implicit:none \
    -cp "$BUILD_DIR/classes:$CLASSPATH_ARG" -d "$BUILD_DIR/classes" @"$BUILD_DIR/room-sources.txt"
fi
