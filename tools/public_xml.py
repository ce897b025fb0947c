#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: each resource under src/main/res gets the
number that the first commit's R.java gives it, so aapt builds a table that R.java
reads right. Run by the build before aapt; names R.java lacks are reported."""
import os, re, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
R_JAVA = os.path.join(ROOT, 'src/main/java/source/code/watch/film/R.java')
OUT = os.path.join(RES, 'values/public.xml')
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'attr': 'attr', 'string-array': 'array', 'integer-array': 'array',
              'array': 'array', 'integer': 'integer', 'bool': 'bool'}


def r_ids():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+) = (-?\d+);', line)
        if m and kind != 'styleable':
            ids.setdefault(kind, {})[m.group(1)] = int(m.group(2))
    return ids


declared_ids = set()


def found():
    names = set()
    for folder in sorted(os.listdir(RES)):
        kind = folder.split('-')[0]
        for f in sorted(os.listdir(os.path.join(RES, folder))):
            path = os.path.join(RES, folder, f)
            if f == 'public.xml':
                continue
            if kind != 'values':
                names.add((kind, f.split('.')[0]))
            if f.endswith('.xml'):
                text = open(path, encoding='utf-8').read()
                for n in re.findall(r'@\+id/(\w+)', text):
                    names.add(('id', n))
                if kind == 'values':
                    for tag, name in re.findall(r'<([\w-]+)\s[^>]*?name="([\w.]+)"', text):
                        if tag in VALUE_TAGS:
                            names.add((VALUE_TAGS[tag], name))
                    for name in re.findall(r'<item\s[^>]*type="id"[^>]*name="(\w+)"', text):
                        declared_ids.add(name)
                    for name in re.findall(r'<item\s[^>]*name="(\w+)"[^>]*type="id"', text):
                        declared_ids.add(name)
    names |= {('id', n) for n in declared_ids}
    return names


def main():
    ids = r_ids()
    lines, missing = [], []
    for kind, name in sorted(found()):
        number = ids.get(kind, {}).get(name.replace('.', '_'))
        if number is None:
            missing.append('%s/%s' % (kind, name))
        else:
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, number))
            if kind == 'id' and name not in declared_ids:
                lines.append('    <item type="id" name="%s"/>' % name)
    text = '<?xml version="1.0" encoding="utf-8"?>\n<!-- made by tools/public_xml.py -->\n<resources>\n%s\n</resources>\n' % '\n'.join(lines)
    os.makedirs(os.path.dirname(OUT), exist_ok=True)
    if not os.path.exists(OUT) or open(OUT, encoding='utf-8').read() != text:
        open(OUT, 'w', encoding='utf-8').write(text)
    if missing:
        sys.stderr.write('public_xml: not in R.java: %s\n' % ' '.join(missing))


main()
