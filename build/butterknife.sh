#!/bin/sh
# Drops the generated _ViewBinding classes that the sources already hold, so each binding is compiled once.
set -e
G="$1"
[ -d "$G" ] || exit 0
find "$G" -name '*_ViewBinding.java' | while read -r f; do
  rel=${f#"$G"/}
  if [ -f "src/main/java/$rel" ]; then rm "$f"; fi
done
echo "butterknife: $(find "$G" -name '*_ViewBinding.java' | wc -l) generated bindings kept"
