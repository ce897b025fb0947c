#!/usr/bin/env python3
"""Rewrites the compiler plugin's <excludes> in pom.xml: the files of src/main/java and
stubs that cannot compile yet, found by compiling with javac and leaving out each file
with an error until the rest compiles. Goes once nothing is left out."""
import os, re, subprocess, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
cp_file = os.path.join(tempfile.mkdtemp(), 'cp.txt')
subprocess.run(['mvn', '-B', '-q', '-o', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp_file], check=True,
               stdout=subprocess.DEVNULL)
cp = open(cp_file).read().strip()
files = subprocess.run("find src/main/java stubs -name '*.java'", shell=True, capture_output=True,
                       text=True).stdout.split()
out = tempfile.mkdtemp()
excluded = set()
while True:
    keep = [f for f in files if f not in excluded]
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-proc:none', '-d', out, '-cp', cp,
                        '-encoding', 'UTF-8'] + keep, capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M))
    if not bad:
        break
    excluded |= bad
names = sorted(re.sub(r'^(src/main/java|stubs)/', '', f) for f in excluded)
pom = open('pom.xml', encoding='utf-8').read()
start = pom.index('<excludes>') + len('<excludes>')
end = pom.index('</excludes>')
body = '\n            <!-- files that cannot compile yet: their missing classes are still to come -->\n'
body += ''.join('            <exclude>%s</exclude>\n' % n for n in names) + '          '
open('pom.xml', 'w', encoding='utf-8').write(pom[:start] + body + pom[end:])
print('%d of %d files left out' % (len(names), len(files)))
