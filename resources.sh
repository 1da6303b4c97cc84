# Unpacks the AARs into target/classes and compiles the app's and their resources with aapt into R.java and target/app.ap_.
set -euo pipefail
cd target
S=(); P=()
for f in aar/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" classes.jar AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  # aapt2-only <id name="x"/> (lifecycle 2.3+, savedstate 1.1+) -> aapt1's <item type="id" .../>
  [ -d "$d/res" ] && S+=(-S "$d/res") && sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' "$d"/res/values*/*.xml 2>/dev/null || true
  P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${S[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J generated-sources/r -F app.ap_
