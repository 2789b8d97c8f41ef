#!/usr/bin/env bash
# Builds the CloudEye camera library stand-in (stubs/jni/*.c) into the six library names that
# com.p2p.cloudclientsdk.CloudEyeAPI loads. Usage: build.sh <output dir>
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=$1
mkdir -p "$out"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
lib="$out/libcloud_eye.so"
if [ ! -f "$lib" ] || [ -n "$(find "$here" -name '*.c' -newer "$lib" -print -quit)" ]; then
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$lib" "$here"/*.c -lm -lpthread
fi
for name in cloud_client_sdk p2p_client p2p_client_sdk parse_sdk utility; do
  gcc -shared -fPIC -o "$out/lib$name.so" -x c /dev/null 2>/dev/null || true
done
