#!/bin/bash
# Work list while files are brought into the build: compiles every source file of src/main/java,
# those that not-yet-compiled.txt leaves out by a wildcard included (those it names one by one,
# left out on purpose, are not), with stubs/sdk and R, by kotlinc and then javac,
# and writes the errors, one per line, to OUT/errors.txt and their count per file to
# OUT/errors-by-file.txt. javac runs even when kotlinc fails; its errors about classes declared
# in .kt files are then left out (OUT/javac-kotlin-pending.txt holds them).
# Usage: tools/check-all.sh [OUT]   (OUT defaults to target/check)
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$base/target/check}
kotlin_version=$(sed -n 's#.*<kotlin.version>\(.*\)</kotlin.version>.*#\1#p' "$base/pom.xml")
cd "$base"
mkdir -p "$out"
rm -rf "$out/kotlin" "$out/java"
mvn -q -B initialize > "$out/initialize.log" 2>&1 || { echo "mvn initialize failed:"; tail -30 "$out/initialize.log"; exit 1; }
if [ ! -s target/check-cp.txt ] || [ pom.xml -nt target/check-cp.txt ]; then
  mvn -q -B dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile=target/check-cp.txt > /dev/null || exit 1
fi
if [ ! -s target/kotlinc-cp.txt ]; then
  mkdir -p target/kotlinc
  cat > target/kotlinc/pom.xml <<POM
<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>local</groupId><artifactId>kotlinc</artifactId><version>1</version>
<dependencies><dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>$kotlin_version</version></dependency>
<dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-parcelize-compiler</artifactId><version>$kotlin_version</version></dependency></dependencies></project>
POM
  mvn -q -B -f target/kotlinc/pom.xml dependency:build-classpath -Dmdep.outputFile="$base/target/kotlinc-cp.txt" > /dev/null || exit 1
fi
cp=$(cat target/check-cp.txt)
for jar in target/aar/*/classes.jar target/aar/*/libs/*.jar; do [ -f "$jar" ] && cp=$cp:$base/$jar; done
# Every source file but those named one by one (no wildcard) in not-yet-compiled.txt: the files
# left out on purpose.
grep -v '[*?]' not-yet-compiled.txt | sed 's#^#src/main/java/#' | sort > "$out/left-out.txt"
find src/main/java stubs/sdk target/generated-sources/r \( -name '*.kt' -o -name '*.java' \) | sort \
  | comm -23 - "$out/left-out.txt" > "$out/sources.txt"
mkdir -p "$out/kotlin" "$out/java"
java -Xmx8g -cp "$(cat target/kotlinc-cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -jvm-target 17 -language-version 1.9 -api-version 1.9 -no-stdlib -no-reflect -nowarn -Xjvm-default=all-compatibility \
  -Xnullability-annotations=@android.annotation:warn \
  -Xplugin="$(tr ':' '\n' < target/kotlinc-cp.txt | grep parcelize-compiler)" \
  -cp "$cp" -d "$out/kotlin" @"$out/sources.txt" > "$out/kotlin.log" 2>&1
echo "kotlinc exit $?" >> "$out/kotlin.log"
grep '\.java$' "$out/sources.txt" > "$out/java-files.txt"
javac -nowarn -Xmaxerrs 1000000 -proc:none -encoding UTF-8 -d "$out/java" -cp "$cp:$out/kotlin" \
  @"$out/java-files.txt" > "$out/javac.log" 2>&1
echo "javac exit $?" >> "$out/javac.log"
python3 - "$base" "$out" <<'PY'
import os, re, sys, collections
base, out = sys.argv[1:]
kt_classes = set()
for d in ('src/main/java', 'stubs/sdk'):
    for root, _, files in os.walk(os.path.join(base, d)):
        for f in files:
            if f.endswith('.kt'):
                s = open(os.path.join(root, f), encoding='utf-8', errors='replace').read()
                kt_classes.update(re.findall(r'(?:class|interface|object)\s+(\w+)', s))
                kt_classes.add(f[:-3] + 'Kt')
                m = re.search(r'^package\s+([\w.]+)', s, re.M)
                if m:
                    kt_classes.add(m.group(1))
errors, pending = [], []
for line in open(os.path.join(out, 'kotlin.log'), encoding='utf-8', errors='replace'):
    m = re.match(r'(?:e: )?(?:file://)?(\S+?\.(?:kt|java)):(\d+):\d+:? error: (.*)', line.rstrip())
    if m:
        errors.append((os.path.relpath(os.path.join(base, m.group(1)), base), int(m.group(2)), 'kotlin: ' + m.group(3)))
lines = open(os.path.join(out, 'javac.log'), encoding='utf-8', errors='replace').read().split('\n')
kotlin_failed = 'kotlinc exit 0' not in open(os.path.join(out, 'kotlin.log')).read()
for i, line in enumerate(lines):
    m = re.match(r'(\S+?\.java):(\d+): error: (.*)', line)
    if not m:
        continue
    detail = ' '.join(l.strip() for l in lines[i + 1:i + 4] if l.strip().startswith('symbol:') or l.strip().startswith('location:'))
    entry = (os.path.relpath(m.group(1), base), int(m.group(2)), 'javac: ' + m.group(3) + (' [' + detail + ']' if detail else ''))
    sym = re.search(r'symbol:\s+(?:class|variable|method)\s+(\w+)', detail) or re.search(r'package ([\w.]+) does not exist', m.group(3))
    name = (sym.group(1) if 'package' in m.group(3) else sym.group(1).split('.')[-1]) if sym else None
    if kotlin_failed and name in kt_classes:
        pending.append(entry)
    else:
        errors.append(entry)
errors.sort()
with open(os.path.join(out, 'errors.txt'), 'w') as f:
    for p, l, msg in errors:
        f.write(f'{p}:{l}: {msg}\n')
with open(os.path.join(out, 'javac-kotlin-pending.txt'), 'w') as f:
    for p, l, msg in pending:
        f.write(f'{p}:{l}: {msg}\n')
count = collections.Counter(p for p, _, _ in errors)
with open(os.path.join(out, 'errors-by-file.txt'), 'w') as f:
    for p, n in sorted(count.items()):
        f.write(f'{n}\t{p}\n')
print(f'{len(errors)} errors in {len(count)} files; {len(pending)} javac errors wait for kotlin')
PY
