#!/usr/bin/env python3
"""Rebuilds tools/left-out.txt: compiles every source not on the list, drops the files that
fail, and repeats until the rest compiles.

  python3 tools/left-out.py                  keep the list, only add files that now fail
  python3 tools/left-out.py --retry com/x/   first take files under com/x/ off the list
  python3 tools/left-out.py --all            start again from an empty list (but A.2.java files)

Run `mvn -B generate-sources` first (it unpacks the AARs and writes R). The errors of the first
round stay in target/left-out-first.log, those of the last in target/left-out.log.
"""
import os, re, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(root, 'target')
listfile = os.path.join(root, 'tools', 'left-out.txt')
srcroot = os.path.join(root, 'src', 'main', 'java')
work = os.path.join(target, 'left-out')


def java_files(d):
    return sorted(os.path.relpath(os.path.join(p, f), d)
                  for p, _, fs in os.walk(d) for f in fs if f.endswith('.java'))


def classpath():
    cpfile = os.path.join(target, 'compile-classpath.txt')
    if not os.path.exists(cpfile):
        subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                        '-Dmdep.outputFile=' + cpfile], cwd=root, check=True)
    jars = [j for j in open(cpfile).read().strip().split(':') if not j.endswith('.aar')]
    return ':'.join([os.path.join(target, 'classes')] + jars)


args = sys.argv[1:]
excl = set(l.strip() for l in open(listfile) if l.strip() and not l.startswith('#'))
if '--all' in args:  # the A.2.java halves stay out until they are merged into A.java
    excl = set(f for f in excl if f.endswith('.2.java'))
if '--retry' in args:
    prefixes = args[args.index('--retry') + 1:]
    excl = set(f for f in excl if not any(f.startswith(p) for p in prefixes))
allf = java_files(srcroot)
gen = os.path.join(target, 'generated-sources', 'aapt')
extra = [os.path.join(gen, f) for f in java_files(gen)]
apklib = os.path.join(target, 'generated-sources', 'apklib')
extra += [os.path.join(apklib, f) for f in java_files(apklib)] if os.path.isdir(apklib) else []
stubs = os.path.join(root, 'stubs')
extra += [os.path.join(stubs, f) for f in java_files(stubs)] if os.path.isdir(stubs) else []
cp = classpath()
src = os.path.join(work, 'src')
first = True
while True:
    files = [f for f in allf if f not in excl]
    subprocess.run(['rm', '-rf', work], check=True)
    for f in files:
        os.makedirs(os.path.dirname(os.path.join(src, f)), exist_ok=True)
        os.link(os.path.join(srcroot, f), os.path.join(src, f))
    os.makedirs(os.path.join(work, 'out'))
    with open(os.path.join(work, 'args'), 'w') as a:
        a.write('\n'.join([os.path.join(src, f) for f in files] + extra) + '\n')
    r = subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW',
                        '-encoding', 'UTF-8', '--release', '17', '-proc:none', '-cp', cp,
                        '-sourcepath', ':'.join([src, stubs, gen, apklib]), '-d', os.path.join(work, 'out'),
                        '@' + os.path.join(work, 'args')], capture_output=True, text=True)
    open(os.path.join(target, 'left-out.log'), 'w').write(r.stderr)
    if first:
        open(os.path.join(target, 'left-out-first.log'), 'w').write(r.stderr)
        first = False
    bad = set(re.findall(r'^' + re.escape(src) + r'/(\S+\.java):\d+: error', r.stderr, re.M))
    print('compiled', len(files), 'failing', len(bad), flush=True)
    if not bad:
        if r.returncode:
            sys.exit('errors outside src/main/java, see target/left-out.log')
        break
    excl |= bad
    with open(listfile, 'w') as o:
        o.write(''.join(f + '\n' for f in sorted(excl)))
with open(listfile, 'w') as o:
    o.write(''.join(f + '\n' for f in sorted(excl)))
print('left out:', len(excl))
