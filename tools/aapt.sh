#!/bin/bash
# Build step (run by maven-antrun in generate-sources): unpacks the AAR
# dependencies, puts their classes on the class path (target/classes, and
# target/test-classes for the test AARs), then links the app's resources with
# every AAR's res/ through Debian's aapt, writing R sources and resources.ap_.
set -e
target="$1"; framework="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
unpack() { # $1 folder of .aar files, $2 classes folder
  for aar in "$target/$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    fi
    mkdir -p "$2"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qq -o "$jar" -d "$2" -x "META-INF/*" || [ $? = 11 ]; fi
    done
  done
}
unpack aars "$target/classes"
unpack test-aars "$target/test-classes"
args=(); packages=()
for aar in "$target/aars"/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
packages+=(io.vov.vitamio com.xx.blelibrary)
extra=$(IFS=:; echo "${packages[*]}")
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  --auto-add-overlay --extra-packages "$extra" "${assets[@]}" -I "$framework" -F "$target/resources.ap_"
