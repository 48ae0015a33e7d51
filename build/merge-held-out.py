#!/usr/bin/env python3
"""git merge driver for build/held-out.txt (a set of lines): a line removed on either side stays
removed, a line added on either side is kept.  usage: merge-held-out.py %O %A %B (writes %A)"""
import sys
o, a, b = (open(p).read().splitlines() for p in sys.argv[1:4])
so, sa, sb = set(o), set(a), set(b)
keep = [l for l in a if l in sb or l not in so] + [l for l in b if l not in so and l not in sa]
head = [l for l in keep if l.startswith('#')]
body = sorted(set(l for l in keep if not l.startswith('#') and l.strip()))
open(sys.argv[2], 'w').write('\n'.join(head + body) + '\n')
