#!/usr/bin/env python3
# Finds the source files that do not compile yet (to a fixpoint: a file that needs an
# excluded one is excluded too) and writes them as the exclusion list of pom.xml.
# Usage, from the project's root: python3 .ci/excludes.py [--report PATH-PREFIX]  (needs /tmp/cp.txt: mvn dependency:build-classpath -Dmdep.outputFile=/tmp/cp.txt)
import os, re, subprocess, sys, tempfile
roots = ['src/main/java', 'stubs']
files = sorted(os.path.join(d, f) for r in roots if os.path.isdir(r)
               for d, _, fs in os.walk(r) for f in fs if f.endswith('.java'))
cp = open('/tmp/cp.txt').read().strip()
out = os.environ.get('CLASSES_OUT') or tempfile.mkdtemp()
os.makedirs(out, exist_ok=True)
excluded = set()
report = sys.argv[2] if len(sys.argv) > 2 and sys.argv[1] == '--report' else None
first = True
while True:
    todo = [f for f in files if f not in excluded]
    with open(out + '/args', 'w') as a:
        a.write('\n'.join(todo))
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-proc:none',
                        '--add-exports', 'java.base/com.sun.crypto.provider=ALL-UNNAMED',
                        '-cp', cp, '-d', out + '/c', '@' + out + '/args'], capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M))
    if report:
        blocks = re.split(r'(?m)^(?=\S+\.java:\d+: error:)', r.stderr)
        print(''.join(b for b in blocks if b.startswith(report)))
    first = False
    if not bad:
        if r.returncode != 0:
            sys.exit(r.stderr)
        break
    excluded |= bad
    print('excluding', len(bad), 'more, now', len(excluded), file=sys.stderr)
if report:
    print('still excluded:', *sorted(f for f in excluded if f.startswith(report)), sep='\n  ')
    sys.exit(0)
tests = sorted(os.path.join(d, f) for d, _, fs in os.walk('src/test/java') for f in fs if f.endswith('.java'))
texcluded = set()
while tests:
    todo = [f for f in tests if f not in texcluded]
    if not todo:
        break
    with open(out + '/targs', 'w') as a:
        a.write('\n'.join(todo))
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-proc:none',
                        '-cp', out + '/c:' + cp, '-d', out + '/t', '@' + out + '/targs'], capture_output=True, text=True)
    bad = set(m.group(1) for m in re.finditer(r'^(\S+\.java):\d+: error:', r.stderr, re.M))
    if not bad:
        break
    texcluded |= bad
pom = open('pom.xml').read()
tlines = ''.join('            <testExclude>%s</testExclude>\n' % f[len('src/test/java/'):] for f in sorted(texcluded))
pom = re.sub(r'(<!-- TEST-EXCLUDES-START -->\n)(.*?)\s*(<!-- TEST-EXCLUDES-END -->)', lambda m: m.group(1) + tlines + '            ' + m.group(3), pom, flags=re.S)
lines = ''.join('            <exclude>%s</exclude>\n' % re.sub(r'^(src/main/java|stubs)/', '', f) for f in sorted(excluded))
pom = re.sub(r'(<!-- EXCLUDES-START -->\n)(.*?)\s*(<!-- EXCLUDES-END -->)', lambda m: m.group(1) + lines + '            ' + m.group(3), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('compiled', len(files) - len(excluded), 'of', len(files), 'files;', len(excluded), 'excluded;', len(texcluded), 'tests excluded')
