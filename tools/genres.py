#!/usr/bin/env python3
"""Generate src/main/res for jxqz from the source tree and the gaps inventories.

The first commit has no resources.  This script reads every R.<type>.<name> the
code uses (/work/shared/gaps/resources.md, /work/shared/gaps/layouts.tsv) and the
Java/Kotlin sources, works out which layout each looked-up id lives in and which
view class the code expects there, and writes plain placeholder resources:

  values/{strings,colors,dimens,styles,ids,arrays}.xml, anim/, raw/,
  drawable/ (shape/selector XML, small solid PNGs for bitmaps), mipmap-*/,
  layout/ (one file per R.layout name, root + the views the code looks up).

Usage:
  python3 tools/genres.py            # (re)write src/main/res
  python3 tools/genres.py --check    # also run aapt and verify R.java has every name
  python3 tools/genres.py --report   # print the ids whose view type was guessed
  python3 tools/genres.py --inflate  # inflate every layout under Robolectric (after a Maven build)
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import tempfile
import zlib
from collections import OrderedDict, defaultdict

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src', 'main', 'java')
STUBS = os.path.join(ROOT, 'stubs', 'java')
RES = os.path.join(ROOT, 'src', 'main', 'res')
GAPS = os.environ.get('JXQZ_GAPS', '/work/shared/gaps')
PKG = 'com.garteno.jxqz'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_NS = 'http://schemas.android.com/apk/res/android'

# Names of this generator's own files; other helpers keep theirs (e.g. values/*_extra.xml).
OWN_VALUES = ['strings.xml', 'colors.xml', 'dimens.xml', 'styles.xml', 'ids.xml', 'arrays.xml']

# ---------------------------------------------------------------------------
# inventories
# ---------------------------------------------------------------------------


def read_resources_md():
    """R.<type> -> [names] from resources.md, plus the data-binding layout names."""
    out = OrderedDict()
    cur = None
    with open(os.path.join(GAPS, 'resources.md'), encoding='utf-8') as f:
        for line in f:
            m = re.match(r'## R\.(\w+):', line)
            if m:
                cur = m.group(1)
                out[cur] = []
                continue
            if line.startswith('## '):
                cur = None
                continue
            if cur and line.strip():
                out[cur].extend(n.strip() for n in line.strip().split(',') if n.strip())
    return out


def read_layouts_tsv():
    rows = OrderedDict()
    with open(os.path.join(GAPS, 'layouts.tsv'), encoding='utf-8') as f:
        next(f)
        for line in f:
            parts = line.rstrip('\n').split('\t')
            if not parts or not parts[0]:
                continue
            ids = [s.strip() for s in parts[2].split(',')] if len(parts) > 2 and parts[2].strip() else []
            rows[parts[0]] = ids
    return rows


# ---------------------------------------------------------------------------
# source scanning
# ---------------------------------------------------------------------------


def strip_code(text, kotlin=False):
    """Blank comments and string/char literal contents, keeping every offset."""
    out = list(text)
    i, n = 0, len(text)
    while i < n:
        c = text[i]
        if c == '/' and i + 1 < n and text[i + 1] == '/':
            j = text.find('\n', i)
            j = n if j < 0 else j
            for k in range(i, j):
                out[k] = ' '
            i = j
        elif c == '/' and i + 1 < n and text[i + 1] == '*':
            j = text.find('*/', i + 2)
            j = n if j < 0 else j + 2
            for k in range(i, j):
                if out[k] != '\n':
                    out[k] = ' '
            i = j
        elif c == '"' and text.startswith('"""', i):
            j = text.find('"""', i + 3)
            j = n if j < 0 else j + 3
            for k in range(i + 3, j - 3):
                if out[k] != '\n':
                    out[k] = ' '
            i = j
        elif c == '"' or c == "'":
            j = i + 1
            while j < n and text[j] != c and text[j] != '\n':
                if text[j] == '\\':
                    j += 1
                j += 1
            for k in range(i + 1, min(j, n)):
                out[k] = ' '
            i = j + 1
        else:
            i += 1
    return ''.join(out)


class Source:
    def __init__(self, path, rel):
        self.path = path
        self.rel = rel
        self.kotlin = path.endswith('.kt')
        with open(path, encoding='utf-8', errors='replace') as f:
            self.raw = f.read()
        self.text = strip_code(self.raw, self.kotlin)
        m = re.search(r'^\s*package\s+([\w.]+)', self.text, re.M)
        self.package = m.group(1) if m else ''
        self.imports = {}
        for m in re.finditer(r'^\s*import\s+([\w.]+)(?:\s+as\s+(\w+))?\s*;?\s*$', self.text, re.M):
            fq = m.group(1)
            self.imports[m.group(2) or fq.rsplit('.', 1)[-1]] = fq
        self.scopes = self._scopes()

    def _scopes(self):
        """Class-like scopes: (start, end, kind, name, base) for named and anonymous classes."""
        t = self.text
        stack = []
        scopes = []
        for i, c in enumerate(t):
            if c == '{':
                stack.append(i)
            elif c == '}' and stack:
                s = stack.pop()
                hdr_start = max(t.rfind(';', 0, s), t.rfind('{', 0, s), t.rfind('}', 0, s)) + 1
                hdr = t[hdr_start:s]
                m = re.search(r'\b(class|interface|enum|object)\s+(\w+)([^{]*)$', hdr)
                if m and not re.search(r'\bcompanion\s+object\s*$', hdr):
                    base = None
                    rest = m.group(3)
                    mb = re.search(r'\bextends\s+([\w.]+)', rest) or re.search(r':\s*([\w.]+)', rest)
                    if mb:
                        base = mb.group(1)
                    scopes.append((hdr_start + m.start(), i, 'class', m.group(2), base))
                    continue
                m = None
                for mm in re.finditer(r'\bnew\s+([\w.]+)\s*(?:<[^{;]*?>)?\s*\(', hdr):
                    m = mm
                if m and re.search(r'\)\s*$', hdr):
                    scopes.append((hdr_start + m.start(), i, 'anon', None, m.group(1)))
                    continue
                m = re.search(r'\bobject\s*:\s*([\w.]+)[^{]*$', hdr)
                if m:
                    scopes.append((hdr_start + m.start(), i, 'anon', None, m.group(1)))
        scopes.sort()
        return scopes

    def scope_chain(self, pos):
        """Enclosing class scopes, innermost first."""
        ch = [s for s in self.scopes if s[0] <= pos <= s[1]]
        ch.sort(key=lambda s: s[1] - s[0])
        return ch

    def line_of(self, pos):
        return self.text.count('\n', 0, pos) + 1

    def resolve_type(self, name):
        """Fully qualified class name for a simple or dotted type name used in this file."""
        if not name:
            return None
        name = name.strip()
        head = name.split('.')[0]
        if head in self.imports:
            return self.imports[head] + name[len(head):]
        if '.' in name and name[0].islower():
            return name
        return ('?', name)


def load_sources(base_dirs=(SRC,)):
    srcs = []
    for base in base_dirs:
        if not os.path.isdir(base):
            continue
        for dp, dn, fn in os.walk(base):
            dn.sort()
            for f in sorted(fn):
                if f.endswith('.java') or f.endswith('.kt'):
                    p = os.path.join(dp, f)
                    srcs.append(Source(p, os.path.relpath(p, base)))
    return srcs


# ---------------------------------------------------------------------------
# view classes
# ---------------------------------------------------------------------------

# simple name -> (fully qualified name, parent simple name); concrete unless listed in ABSTRACT
FRAMEWORK_VIEWS = {
    'View': ('android.view.View', None),
    'ViewGroup': ('android.view.ViewGroup', 'View'),
    'SurfaceView': ('android.view.SurfaceView', 'View'),
    'TextureView': ('android.view.TextureView', 'View'),
    'ViewStub': ('android.view.ViewStub', 'View'),
    'TextView': ('android.widget.TextView', 'View'),
    'EditText': ('android.widget.EditText', 'TextView'),
    'AutoCompleteTextView': ('android.widget.AutoCompleteTextView', 'EditText'),
    'Button': ('android.widget.Button', 'TextView'),
    'CompoundButton': ('android.widget.CompoundButton', 'Button'),
    'CheckBox': ('android.widget.CheckBox', 'CompoundButton'),
    'RadioButton': ('android.widget.RadioButton', 'CompoundButton'),
    'Switch': ('android.widget.Switch', 'CompoundButton'),
    'ToggleButton': ('android.widget.ToggleButton', 'CompoundButton'),
    'CheckedTextView': ('android.widget.CheckedTextView', 'TextView'),
    'Chronometer': ('android.widget.Chronometer', 'TextView'),
    'ImageView': ('android.widget.ImageView', 'View'),
    'ImageButton': ('android.widget.ImageButton', 'ImageView'),
    'ProgressBar': ('android.widget.ProgressBar', 'View'),
    'AbsSeekBar': ('android.widget.AbsSeekBar', 'ProgressBar'),
    'SeekBar': ('android.widget.SeekBar', 'AbsSeekBar'),
    'RatingBar': ('android.widget.RatingBar', 'AbsSeekBar'),
    'VideoView': ('android.widget.VideoView', 'SurfaceView'),
    'LinearLayout': ('android.widget.LinearLayout', 'ViewGroup'),
    'RadioGroup': ('android.widget.RadioGroup', 'LinearLayout'),
    'TableLayout': ('android.widget.TableLayout', 'LinearLayout'),
    'SearchView': ('android.widget.SearchView', 'LinearLayout'),
    'RelativeLayout': ('android.widget.RelativeLayout', 'ViewGroup'),
    'FrameLayout': ('android.widget.FrameLayout', 'ViewGroup'),
    'ScrollView': ('android.widget.ScrollView', 'FrameLayout'),
    'HorizontalScrollView': ('android.widget.HorizontalScrollView', 'FrameLayout'),
    'ViewAnimator': ('android.widget.ViewAnimator', 'FrameLayout'),
    'ViewFlipper': ('android.widget.ViewFlipper', 'ViewAnimator'),
    'ViewSwitcher': ('android.widget.ViewSwitcher', 'ViewAnimator'),
    'TextSwitcher': ('android.widget.TextSwitcher', 'ViewSwitcher'),
    'AdapterView': ('android.widget.AdapterView', 'ViewGroup'),
    'AbsListView': ('android.widget.AbsListView', 'AdapterView'),
    'ListView': ('android.widget.ListView', 'AbsListView'),
    'ExpandableListView': ('android.widget.ExpandableListView', 'ListView'),
    'GridView': ('android.widget.GridView', 'AbsListView'),
    'Spinner': ('android.widget.Spinner', 'AdapterView'),
    'WebView': ('android.webkit.WebView', 'ViewGroup'),
    'TabHost': ('android.widget.TabHost', 'FrameLayout'),
    'TabWidget': ('android.widget.TabWidget', 'LinearLayout'),
    'NumberPicker': ('android.widget.NumberPicker', 'LinearLayout'),
    'DatePicker': ('android.widget.DatePicker', 'FrameLayout'),
    'CalendarView': ('android.widget.CalendarView', 'FrameLayout'),
    'Space': ('android.widget.Space', 'View'),
}
ABSTRACT = {'android.view.ViewGroup', 'android.widget.CompoundButton', 'android.widget.AbsSeekBar',
            'android.widget.AdapterView', 'android.widget.AbsListView', 'android.widget.ViewAnimator'}
CONCRETE_FOR = {'android.view.ViewGroup': 'android.widget.LinearLayout',
                'android.widget.CompoundButton': 'android.widget.CheckBox',
                'android.widget.AbsSeekBar': 'android.widget.SeekBar',
                'android.widget.AdapterView': 'android.widget.ListView',
                'android.widget.AbsListView': 'android.widget.ListView',
                'android.widget.ViewAnimator': 'android.widget.ViewFlipper'}

# library view classes: fqn -> parent fqn (what the classes extend in the served artifacts/stand-ins)
LIBRARY_VIEWS = {
    'androidx.recyclerview.widget.RecyclerView': 'android.view.ViewGroup',
    'androidx.viewpager.widget.ViewPager': 'android.view.ViewGroup',
    'androidx.viewpager2.widget.ViewPager2': 'android.view.ViewGroup',
    'androidx.swiperefreshlayout.widget.SwipeRefreshLayout': 'android.view.ViewGroup',
    'androidx.constraintlayout.widget.ConstraintLayout': 'android.view.ViewGroup',
    'androidx.cardview.widget.CardView': 'android.widget.FrameLayout',
    'androidx.core.widget.NestedScrollView': 'android.widget.FrameLayout',
    'androidx.appcompat.widget.Toolbar': 'android.view.ViewGroup',
    'androidx.drawerlayout.widget.DrawerLayout': 'android.view.ViewGroup',
    'androidx.coordinatorlayout.widget.CoordinatorLayout': 'android.view.ViewGroup',
    'com.google.android.material.tabs.TabLayout': 'android.widget.HorizontalScrollView',
    'com.google.android.material.appbar.AppBarLayout': 'android.widget.LinearLayout',
    'com.google.android.material.bottomnavigation.BottomNavigationView': 'android.widget.FrameLayout',
    'cn.bingoogolapple.refreshlayout.BGARefreshLayout': 'android.widget.LinearLayout',
    'com.handmark.pulltorefresh.library.PullToRefreshBase': 'android.widget.LinearLayout',
    'com.handmark.pulltorefresh.library.PullToRefreshScrollView': 'com.handmark.pulltorefresh.library.PullToRefreshBase',
    'com.handmark.pulltorefresh.library.PullToRefreshListView': 'com.handmark.pulltorefresh.library.PullToRefreshBase',
    'com.prolificinteractive.materialcalendarview.MaterialCalendarView': 'android.view.ViewGroup',
    'com.tencent.smtt.sdk.WebView': 'android.widget.FrameLayout',
    'com.bigkoo.convenientbanner.ConvenientBanner': 'android.widget.RelativeLayout',
    'androidx.appcompat.widget.SearchView': 'android.widget.LinearLayout',
}
for _w, _p in (('ImageView', 'ImageView'), ('TextView', 'TextView'), ('EditText', 'EditText'), ('Button', 'Button'),
               ('CheckBox', 'CheckBox'), ('RadioButton', 'RadioButton'), ('RatingBar', 'RatingBar'),
               ('SeekBar', 'SeekBar'), ('ImageButton', 'ImageButton'), ('Spinner', 'Spinner'),
               ('AutoCompleteTextView', 'AutoCompleteTextView'), ('CheckedTextView', 'CheckedTextView')):
    LIBRARY_VIEWS['androidx.appcompat.widget.AppCompat' + _w] = FRAMEWORK_VIEWS[_p][0]
# support library names in the sources -> the AndroidX classes that run
SUPPORT_TO_ANDROIDX = {
    'android.support.v7.widget.RecyclerView': 'androidx.recyclerview.widget.RecyclerView',
    'android.support.v4.view.ViewPager': 'androidx.viewpager.widget.ViewPager',
    'android.support.v4.widget.SwipeRefreshLayout': 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout',
    'android.support.v7.widget.CardView': 'androidx.cardview.widget.CardView',
    'android.support.v4.widget.NestedScrollView': 'androidx.core.widget.NestedScrollView',
    'android.support.design.widget.TabLayout': 'com.google.android.material.tabs.TabLayout',
    'android.support.constraint.ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout',
    'android.support.v7.widget.Toolbar': 'androidx.appcompat.widget.Toolbar',
}

FW_BY_FQN = {v[0]: k for k, v in FRAMEWORK_VIEWS.items()}


class ClassIndex:
    """Project (and stand-in) classes: simple name -> fqn, fqn -> parent fqn."""

    def __init__(self, srcs):
        self.parent = {}
        self.by_simple = defaultdict(set)
        self.file_classes = {}
        for fq, par in FRAMEWORK_VIEWS.values():
            self.parent[fq] = FRAMEWORK_VIEWS[par][0] if par else None
        self.parent.update(LIBRARY_VIEWS)
        pending = []
        for s in srcs:
            names = {}
            for (start, end, kind, name, base) in s.scopes:
                if kind != 'class':
                    continue
                outer = [o for o in s.scopes if o[2] == 'class' and o[0] < start and o[1] > end]
                outer.sort(key=lambda o: o[0])
                fq = '.'.join([s.package] + [o[3] for o in outer] + [name])
                names[name] = fq
                self.by_simple[name].add(fq)
                pending.append((s, fq, base))
            self.file_classes[s.rel] = names
        self.srcs = srcs
        for s, fq, base in pending:
            if base:
                self.parent.setdefault(fq, None)
                r = self.resolve(s, base)
                if r:
                    self.parent[fq] = r
            else:
                self.parent.setdefault(fq, None)

    def resolve(self, s, name):
        """Fully qualified name of a type as written in source file s (None if unknown)."""
        if not name:
            return None
        name = re.sub(r'<.*', '', name).strip().rstrip('?').strip()
        if not name:
            return None
        head = name.split('.')[0]
        fq = None
        if head in s.imports:
            fq = s.imports[head] + name[len(head):]
        elif head in self.file_classes.get(s.rel, {}):
            fq = self.file_classes[s.rel][head] + name[len(head):]
        elif '.' in name and name[0].islower():
            fq = name
        else:
            same_pkg = s.package + '.' + name
            if same_pkg in self.parent:
                fq = same_pkg
            elif head in FRAMEWORK_VIEWS:
                fq = FRAMEWORK_VIEWS[head][0] + name[len(head):]
            elif len(self.by_simple.get(head, ())) == 1:
                fq = next(iter(self.by_simple[head])) + name[len(head):]
            elif head[:1].isupper() and s.package:
                fq = same_pkg  # a class of this package that is not in the tree (yet)
        if fq:
            fq = SUPPORT_TO_ANDROIDX.get(fq, fq)
        return fq

    def chain(self, fq):
        out = []
        seen = set()
        while fq and fq not in seen:
            seen.add(fq)
            out.append(fq)
            fq = self.parent.get(fq)
        return out

    def is_sub(self, a, b):
        """a is b or a subclass of b (as far as known)."""
        return b in self.chain(a)

    def is_view(self, fq):
        return 'android.view.View' in self.chain(fq) or fq in LIBRARY_VIEWS or (
            fq is not None and fq not in self.parent and fq[0].islower() and '.' in fq)

    def known_view(self, fq):
        return 'android.view.View' in self.chain(fq)

    def is_group(self, fq):
        return 'android.view.ViewGroup' in self.chain(fq)

    def is_adapter_view(self, fq):
        return 'android.widget.AdapterView' in self.chain(fq)

    def framework_base(self, fq):
        for c in self.chain(fq):
            if c in FW_BY_FQN:
                return FW_BY_FQN[c]
        return None


def guess_parent_by_name(fq):
    """Parent for a view class whose source is not in the tree (a stand-in still to come)."""
    simple = fq.rsplit('.', 1)[-1]
    for suffix, par in (('RecyclerView', 'androidx.recyclerview.widget.RecyclerView'),
                        ('ListView', 'android.widget.ListView'), ('GridView', 'android.widget.GridView'),
                        ('ViewPager', 'androidx.viewpager.widget.ViewPager'),
                        ('SwipeRefreshLayout', 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout'),
                        ('ScrollView', 'android.widget.ScrollView'), ('WebView', 'android.webkit.WebView'),
                        ('TextView', 'android.widget.TextView'), ('EditText', 'android.widget.EditText'),
                        ('ImageView', 'android.widget.ImageView'), ('Button', 'android.widget.Button'),
                        ('RatingBar', 'android.widget.RatingBar'), ('ProgressBar', 'android.widget.ProgressBar'),
                        ('LinearLayout', 'android.widget.LinearLayout'),
                        ('RelativeLayout', 'android.widget.RelativeLayout'),
                        ('FrameLayout', 'android.widget.FrameLayout'), ('Layout', 'android.view.ViewGroup'),
                        ('Banner', 'android.widget.FrameLayout'), ('Indicator', 'android.widget.FrameLayout'),
                        ('SurfaceView', 'android.view.SurfaceView'), ('Player', 'android.widget.FrameLayout'),
                        ('MapView', 'android.widget.FrameLayout')):
        if simple.endswith(suffix):
            return par
    return 'android.view.View'


# id name -> framework simple class, by prefix/suffix of the id (a fall-back only)
PREFIX_TYPES = [
    ('tv', 'TextView'), ('txt', 'TextView'), ('text', 'TextView'), ('title', 'TextView'),
    ('iv', 'ImageView'), ('img', 'ImageView'), ('image', 'ImageView'), ('icon', 'ImageView'), ('pic', 'ImageView'),
    ('et', 'EditText'), ('edit', 'EditText'), ('ed', 'EditText'),
    ('btn', 'Button'), ('bt', 'Button'), ('button', 'Button'), ('ib', 'ImageButton'),
    ('ll', 'LinearLayout'), ('lin', 'LinearLayout'), ('linear', 'LinearLayout'),
    ('rl', 'RelativeLayout'), ('rel', 'RelativeLayout'), ('fl', 'FrameLayout'), ('frame', 'FrameLayout'),
    ('lv', 'ListView'), ('list', 'ListView'), ('gv', 'GridView'), ('grid', 'GridView'),
    ('rv', 'androidx.recyclerview.widget.RecyclerView'), ('recycler', 'androidx.recyclerview.widget.RecyclerView'),
    ('cb', 'CheckBox'), ('check', 'CheckBox'), ('rb', 'RadioButton'), ('rg', 'RadioGroup'),
    ('sv', 'ScrollView'), ('scroll', 'ScrollView'), ('wv', 'WebView'), ('web', 'WebView'),
    ('vp', 'androidx.viewpager.widget.ViewPager'), ('pb', 'ProgressBar'), ('progress', 'ProgressBar'),
    ('cl', 'androidx.constraintlayout.widget.ConstraintLayout'),
]
SUFFIX_TYPES = [
    ('textview', 'TextView'), ('imageview', 'ImageView'), ('edittext', 'EditText'), ('button', 'Button'),
    ('listview', 'ListView'), ('gridview', 'GridView'), ('linearlayout', 'LinearLayout'),
    ('relativelayout', 'RelativeLayout'), ('framelayout', 'FrameLayout'), ('checkbox', 'CheckBox'),
    ('radiobutton', 'RadioButton'), ('radiogroup', 'RadioGroup'), ('scrollview', 'ScrollView'),
    ('webview', 'WebView'), ('viewpager', 'androidx.viewpager.widget.ViewPager'),
    ('recyclerview', 'androidx.recyclerview.widget.RecyclerView'), ('ratingbar', 'RatingBar'),
    ('progressbar', 'ProgressBar'), ('imagebutton', 'ImageButton'),
]


def fq_simple(name):
    if '.' in name:
        return name
    return FRAMEWORK_VIEWS[name][0]


def guess_by_name(idname):
    low = idname.lower()
    for suf, t in sorted(SUFFIX_TYPES, key=lambda st: -len(st[0])):
        if low.endswith(suf):
            return fq_simple(t)
    first = re.split(r'[_]', idname)[0]
    m = re.match(r'([a-z]+)', first)
    word = (m.group(1) if m else first).lower()
    for pre, t in PREFIX_TYPES:
        if word == pre:
            return fq_simple(t)
    return None


# adapter-helper (BGA, zhy, project CommonAdapter) methods taking a view id -> view class they need
HELPER_METHOD_TYPES = {
    'setText': 'TextView', 'setTextColor': 'TextView', 'setTextColorRes': 'TextView',
    'setTextSpannableString': 'TextView', 'setHtml': 'TextView', 'getTextView': 'TextView',
    'setTextSize': 'TextView', 'setTypeface': 'TextView', 'linkify': 'TextView',
    'setImageResource': 'ImageView', 'setImageDrawable': 'ImageView', 'setImageBitmap': 'ImageView',
    'getImageView': 'ImageView', 'setImageUrl': 'ImageView', 'setImageByUrl': 'ImageView',
    'setRating': 'RatingBar', 'setChecked': 'CompoundButton', 'setProgress': 'ProgressBar',
    'setMax': 'ProgressBar', 'getCheckBox': 'CheckBox', 'getButton': 'Button', 'getEditText': 'EditText',
}
CHAIN_METHOD_TYPES = {
    'setText': 'TextView', 'setTextColor': 'TextView', 'setHint': 'TextView', 'getText': 'TextView',
    'setTextSize': 'TextView', 'setImageResource': 'ImageView', 'setImageBitmap': 'ImageView',
    'setImageDrawable': 'ImageView', 'setChecked': 'CompoundButton', 'isChecked': 'CompoundButton',
    'setAdapter': None, 'setProgress': 'ProgressBar', 'setRating': 'RatingBar', 'loadUrl': 'WebView',
    'setOnCheckedChangeListener': None, 'check': 'RadioGroup', 'getCheckedRadioButtonId': 'RadioGroup',
}


KEYWORDS = {'if', 'for', 'while', 'switch', 'catch', 'synchronized', 'when', 'else', 'try', 'do', 'return',
            'new', 'super', 'this', 'finally'}
RID = r'R\s*\.\s*id\s*\.\s*(\w+)'
RLAYOUT = r'R\s*\.\s*layout\s*\.\s*(\w+)'


def methods_of(s):
    """[(start, end, name)] for method bodies in source s."""
    if hasattr(s, '_methods'):
        return s._methods
    t = s.text
    stack = []
    out = []
    for i, c in enumerate(t):
        if c == '{':
            stack.append(i)
        elif c == '}' and stack:
            st = stack.pop()
            hs = max(t.rfind(';', 0, st), t.rfind('{', 0, st), t.rfind('}', 0, st)) + 1
            hdr = t[hs:st]
            m = re.search(r'\bfun\s+(?:[\w.<>]+\.)?(\w+)\s*\(', hdr)
            if not m:
                m = re.search(r'(\w+)\s*\([^;]*\)\s*(?:throws\s+[\w.,\s]+)?$', hdr)
                if m and (m.group(1) in KEYWORDS or re.search(r'\bnew\s+[\w.<>]*$', hdr[:m.start(1)])):
                    m = None
                if m and not re.search(r'[\w>\]]\s+$', hdr[:m.start(1)]):
                    m = None
            if m:
                out.append((st, i, m.group(1)))
    s._methods = out
    return out


def enclosing_method(s, pos):
    best = None
    for st, en, name in methods_of(s):
        if st <= pos <= en and (best is None or st > best[0]):
            best = (st, en, name)
    return best[2] if best else None


def stmt_start(t, pos):
    """Start of the statement holding pos (after the last ; { } at depth 0 of parens)."""
    depth = 0
    i = pos - 1
    while i >= 0:
        c = t[i]
        if c == ')':
            depth += 1
        elif c == '(':
            if depth == 0:
                pass
            else:
                depth -= 1
        elif c in ';{}' and depth == 0:
            return i + 1
        elif c == '\n' and depth == 0:
            # Kotlin statements end at a line break unless the line continues an expression
            j = i - 1
            while j >= 0 and t[j] in ' \t\r':
                j -= 1
            k = i + 1
            while k < len(t) and t[k] in ' \t\r':
                k += 1
            prev_c = t[j] if j >= 0 else ''
            next_c = t[k] if k < len(t) else ''
            if prev_c not in '=(,.+-*/&|:?' and next_c not in '.?:)+-*/&|=' and prev_c and not t[j - 1:j + 1] == '->':
                return i + 1
        i -= 1
    return 0


def call_end(t, open_paren):
    depth = 0
    for i in range(open_paren, len(t)):
        if t[i] == '(':
            depth += 1
        elif t[i] == ')':
            depth -= 1
            if depth == 0:
                return i + 1
    return len(t)


def receiver_before(t, pos):
    """Receiver expression of a call whose method name starts at pos ('' if none)."""
    i = pos - 1
    while i >= 0 and t[i] in ' \t\r\n':
        i -= 1
    if i < 0 or t[i] != '.':
        return ''
    i -= 1
    if i >= 0 and t[i] == '?':
        i -= 1
    end = i + 1
    while i >= 0:
        while i >= 0 and t[i] in ' \t\r\n':
            i -= 1
        if i >= 0 and t[i] == '!' and t[i - 1] == '!':
            i -= 2
            continue
        if i >= 0 and t[i] == ')':
            depth = 0
            while i >= 0:
                if t[i] == ')':
                    depth += 1
                elif t[i] == '(':
                    depth -= 1
                    if depth == 0:
                        break
                i -= 1
            i -= 1
            continue
        j = i
        while j >= 0 and (t[j].isalnum() or t[j] == '_'):
            j -= 1
        if j == i:
            break
        i = j
        k = i
        while k >= 0 and t[k] in ' \t\r\n':
            k -= 1
        if k >= 0 and t[k] == '.':
            i = k - 1
            if i >= 0 and t[i] == '?':
                i -= 1
            continue
        break
    return re.sub(r'\s+', '', t[i + 1:end])


def recv_name(recv):
    """Last plain name of a receiver expression ('' for none)."""
    if not recv:
        return ''
    r = re.sub(r'\?|!!', '', recv)
    parts = r.split('.')
    last = parts[-1]
    if last.endswith(')'):
        return last  # a call such as getView()
    return last


class LayoutRef:
    def __init__(self, src, pos, name):
        self.src, self.pos, self.name = src, pos, name
        self.kind = 'other'
        self.var = None
        self.recv = None
        self.root_cast = None
        self.ctor_of = None


class Lookup:
    def __init__(self, src, pos, idname, method, recv):
        self.src, self.pos, self.id, self.method, self.recv = src, pos, idname, method, recv
        self.evidence = []  # (fqn, strength, why)
        self.weak = False    # only compared (case R.id.x), never looked up
        self.parent = None   # id of the looked-up view this one is found inside
        self.parent_kind = None  # class its parent must be (the code sets/casts X.LayoutParams)
        self.layouts = []
        self.how = ''


def declared_type(s, ci, name, pos=None):
    """Declared type of a variable/field named name in source s (Java or Kotlin)."""
    t = s.text
    if s.kotlin:
        for m in re.finditer(r'\b(?:val|var)\s+' + re.escape(name) + r'\s*:\s*([\w.]+)', t):
            return ci.resolve(s, m.group(1))
        return None
    cands = []
    for m in re.finditer(r'([A-Z][\w.]*(?:\s*<[^;=(){}]*?>)?)\s+(?:\w+\s*,\s*)*' + re.escape(name) + r'\s*[;=,)]', t):
        ty = m.group(1)
        pre = t[max(0, m.start() - 8):m.start()]
        if re.search(r'\bnew\s*$', pre) or re.search(r'(return|instanceof)\s*$', pre):
            continue
        cands.append((m.start(), ty))
    if not cands:
        return None
    if pos is not None:
        before = [c for c in cands if c[0] < pos]
        if before:
            return ci.resolve(s, before[-1][1])
    return ci.resolve(s, cands[0][1])


class Analyzer:
    def __init__(self, srcs, ci, layout_names):
        self.srcs = srcs
        self.ci = ci
        self.layout_names = set(layout_names)
        self.refs = []
        self.lookups = []
        self.ctor_layouts = defaultdict(set)      # class fqn -> layouts given by callers
        self.root_casts = defaultdict(list)       # layout -> [fqn]
        self.stub_layouts = OrderedDict()         # new layout name -> (parent layout, stub id)
        for s in srcs:
            self._layout_refs(s)
        for s in srcs:
            self._lookups(s)

    # -- layouts -----------------------------------------------------------
    def _layout_refs(self, s):
        t = s.text
        for m in re.finditer(RLAYOUT, t):
            r = LayoutRef(s, m.start(), m.group(1))
            st = stmt_start(t, m.start())
            pre = t[st:m.start()]
            meth = enclosing_method(s, m.start())
            if re.search(r'(^|[^\w.])setContentView\s*\(\s*$', pre) or re.search(
                    r'DataBindingUtil\s*\.\s*setContentView\s*\([^()]*,\s*$', pre):
                r.kind = 'content'
            elif re.search(r'(\w+)\s*\.\s*setContentView\s*\(\s*$', pre):
                r.kind = 'bound'
                r.var = re.search(r'(\w+)\s*\.\s*setContentView\s*\(\s*$', pre).group(1)
                if r.var == 'this':
                    r.kind, r.var = 'content', None
            elif re.search(r'\breturn\s+$', pre):
                r.kind = 'content'
            elif re.search(r'\bsuper\s*\(', pre):
                r.kind = 'super'
            elif re.search(r'inflate\s*\(\s*(?:[\w.]+\s*,\s*)?$', pre):
                r.kind = 'inflate'
                if re.search(r'\breturn\b', pre) or meth == 'onCreateView':
                    r.kind = 'content_inflate'
            else:
                # constructor argument of a named class (anonymous classes are scopes of their own)
                depth = 0
                i = len(pre) - 1
                while i >= 0:
                    if pre[i] == ')':
                        depth += 1
                    elif pre[i] == '(':
                        if depth == 0:
                            mm = re.search(r'(?:\bnew\s+)?(?<![\w.])([A-Z]\w*(?:\.[A-Z]\w*)*)\s*(?:<[^()]*>)?\s*$', pre[:i])
                            if mm:
                                r.kind = 'arg'
                                r.ctor_of = mm.group(1)
                            break
                        depth -= 1
                    i -= 1
            # assignment target
            ma = re.search(r'(?:\b(?:val|var)\s+)?([\w.]+)\s*(?::\s*[\w.?<>]+\s*)?=\s*(?!=)', pre)
            if ma and r.kind in ('inflate', 'content_inflate', 'other'):
                r.var = ma.group(1).split('.')[-1]
            mc = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.()\s]*?inflate\s*\(\s*(?:[\w.]+\s*,\s*)?$', pre)
            if mc:
                r.root_cast = self.ci.resolve(s, mc.group(1))
            else:
                end = call_end(t, t.rfind('(', 0, m.start()))
                mk = re.match(r'\s*\)?\s*as\??\s+([\w.]+)', t[end:end + 80])
                if mk and 'inflate' in pre:
                    r.root_cast = self.ci.resolve(s, mk.group(1))
            if r.root_cast:
                self.root_casts[r.name].append(r.root_cast)
            if r.kind == 'arg' and s.kotlin:
                for sc in s.scopes:
                    if sc[2] == 'class' and sc[0] <= m.start() < t.find('{', sc[0]) and \
                            t.find('{', sc[0]) <= sc[1]:
                        r.kind = 'super'
            if r.kind == 'arg' and r.ctor_of:
                chain = s.scope_chain(m.start())
                anon_here = chain and chain[0][2] == 'anon' and chain[0][0] <= m.start() and \
                    t.find('{', m.start()) >= 0 and chain[0][4].split('.')[-1] == r.ctor_of.split('.')[-1] \
                    and t[chain[0][0]:m.start()].count('(') - t[chain[0][0]:m.start()].count(')') >= 1
                if not anon_here:
                    fq = self.ci.resolve(s, r.ctor_of)
                    if fq:
                        self.ctor_layouts[fq].add(r.name)
                else:
                    r.kind = 'anon_arg'
            self.refs.append(r)
        # setContentView(view) / dialog.setContentView(view) with view bound to an inflated layout
        for m in re.finditer(r'(?:(\w+)\s*\.\s*)?setContentView\s*\(\s*(\w+)\s*\)', t):
            var = m.group(2)
            if var.startswith('R'):
                continue
            cands = [r for r in self.refs if r.src is s and r.var == var and r.pos < m.start()]
            if cands:
                last = cands[-1]
                if not m.group(1) or m.group(1) in ('this', 'getWindow'):
                    last.kind = 'content_inflate'
        # new X(...) in a statement that also names a layout, e.g. marquee.datas(d, R.layout.row).builder(new B(..))
        for r in [r for r in self.refs if r.src is s and r.kind == 'other']:
            st = stmt_start(t, r.pos)
            en = t.find(';', r.pos)
            for mm in re.finditer(r'\bnew\s+([A-Z][\w.]*)\s*\(', t[st:en if en > 0 else len(t)]):
                fq = self.ci.resolve(s, mm.group(1))
                if fq and fq in self.ci.parent:
                    self.ctor_layouts[fq].add(r.name)

    PARAM_PARENTS = {'RelativeLayout': 'android.widget.RelativeLayout', 'FrameLayout': 'android.widget.FrameLayout',
                     'LinearLayout': 'android.widget.LinearLayout'}

    def _params_parent(self, s, t, mstart, end, pre):
        """Parent class the code's setLayoutParams(new X.LayoutParams) / (X.LayoutParams) casts need."""
        def kind_of(expr_start):
            m = re.match(r'\s*\)?\s*\.\s*setLayoutParams\s*\(\s*(?:new\s+(\w+)\s*\.\s*LayoutParams|(\w+)\s*\))',
                         t[expr_start:expr_start + 120])
            if m and m.group(2):
                md = re.search(r'(\w+)\s*\.\s*LayoutParams\s+' + re.escape(m.group(2)) + r'\b', t)
                return md.group(1) if md else None
            return m.group(1) if m else None
        k = kind_of(end)
        if not k:
            ma = re.search(r'([\w.]+)\s*(?::\s*[\w.?]+\s*)?=\s*(?:\(\s*[\w.]+\s*\)\s*)?[\w.()?!\s]*$', pre)
            if ma and re.match(r'\s*\)?\s*[;\n]', t[end:end + 10]):
                var = re.escape(ma.group(1).split('.')[-1])
                stop = re.search(r'(?<![\w.])' + var + r'\s*=', t[end:])
                scope = t[end:end + stop.start()] if stop else t[end:]
                m = re.search(r'(?<![\w.])' + var + r'\s*\.\s*setLayoutParams\s*\(\s*(?:new\s+(\w+)\s*\.\s*LayoutParams|(\w+)\s*\))', scope)
                if m:
                    k = m.group(1)
                    if not k and m.group(2):
                        md = re.search(r'(\w+)\s*\.\s*LayoutParams\s+' + re.escape(m.group(2)) + r'\b', t)
                        k = md.group(1) if md else None
                if not k:
                    m = re.search(r'\(\s*(\w+)\s*\.\s*LayoutParams\s*\)\s*' + var + r'\s*\.\s*getLayoutParams', scope)
                    k = m.group(1) if m else None
        return self.PARAM_PARENTS.get(k)

    def _field_type_elsewhere(self, var):
        """Type of a field declared in another file (e.g. a view holder class of its own)."""
        types = set()
        for s in self.srcs:
            if var in s.text:
                for m in re.finditer(r'([A-Z][\w.]*)\s+(?:\w+\s*,\s*)*' + re.escape(var) + r'\s*[;=,]', s.text):
                    pre = s.text[max(0, m.start() - 8):m.start()]
                    if not re.search(r'(new|return)\s*$', pre):
                        r = self.ci.resolve(s, m.group(1))
                        if r:
                            types.add(r)
        return types.pop() if len(types) == 1 else None

    def refs_in(self, s):
        return [r for r in self.refs if r.src is s]

    # -- lookups -----------------------------------------------------------
    LOOKUP_RE = re.compile(r'(?:\.\s*<\s*([\w.]+)\s*>\s*)?\b(\w+)\s*(?:<\s*([\w.]+)\s*>)?\s*\(\s*' + RID + r'\s*[,)]')

    def _lookups(self, s):
        t = s.text
        ci = self.ci
        for m in self.LOOKUP_RE.finditer(t):
            jgen, meth, kgen, idname = m.group(1), m.group(2), m.group(3), m.group(4)
            if meth in ('put', 'add', 'replace', 'ActionOnlyNavDirections', 'isFastDoubleClick', 'obtain',
                        'sendEmptyMessage', 'obtainMessage', 'setTag', 'getTag', 'equals', 'remove', 'get',
                        'check', 'setId', 'sendMessage', 'removeMessages', 'sendEmptyMessageDelayed', 'hasMessages',
                        'indexOf', 'contains', 'setDropDownAnchor', 'addRule'):
                continue
            mstart = m.start(2)
            recv = receiver_before(t, mstart)
            lk = Lookup(s, mstart, idname, meth, recv)
            ev = lk.evidence
            gen = jgen or kgen
            if gen:
                ev.append((ci.resolve(s, gen), 3, 'generic'))
            paren = t.find('(', m.start(2))
            end = call_end(t, paren)
            st = stmt_start(t, mstart)
            pre = t[st:mstart].rstrip()
            if recv:
                # text before the receiver expression
                idx = t.rfind(recv.split('.')[0].split('(')[0], st, mstart)
                pre = t[st:idx] if idx >= 0 else t[st:mstart]
            post = t[end:end + 120]
            direct = re.match(r'\s*[;)\n,]', post) is not None or re.match(r'\s*\)\s*(?:\?|!!)?\.', post) is not None
            # Java cast
            mc = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*\(?\s*$', pre)
            if mc and (direct or re.match(r'\s*\)', post)):
                ev.append((ci.resolve(s, mc.group(1)), 3, 'cast'))
            # Kotlin cast
            mk = re.match(r'\s*\)?\s*as\??\s+([A-Z][\w.]*)', post)
            if mk:
                ev.append((ci.resolve(s, mk.group(1)), 3, 'as'))
            # declaration / assignment
            md = re.search(r'(?:^|[\s(,])([A-Z][\w.]*(?:\s*<[^=;]*>)?)\s+(\w+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?\(?\s*$', pre)
            mkd = re.search(r'\b(?:val|var)\s+(\w+)\s*:\s*([\w.]+)\??\s*=\s*$', pre)
            mas = re.search(r'([\w.]+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?\(?\s*$', pre)
            if not re.match(r'\s*[;\n]', post) and not re.match(r'\s*\)\s*[;\n]', post) and not mk:
                md = mkd = mas = None
            if md:
                ev.append((ci.resolve(s, md.group(1)), 3, 'decl'))
            elif mkd:
                ev.append((ci.resolve(s, mkd.group(2)), 3, 'kdecl'))
            elif mas and not mc:
                var = mas.group(1).split('.')[-1]
                dt = declared_type(s, ci, var, mstart)
                if not dt and '.' in mas.group(1):
                    dt = self._field_type_elsewhere(var)
                if dt:
                    ev.append((dt, 3, 'field'))
            marr = re.search(r'(\w+)\s*\[[^\]]*\]\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?$', pre)
            if marr and not mc and re.match(r'\s*[;\n]|\s*\)\s*[;\n]', post):
                mt = re.search(r'([A-Z][\w.]*)\s*\[\s*\]\s+' + re.escape(marr.group(1)) + r'\b', t)
                if mt:
                    ev.append((ci.resolve(s, mt.group(1)), 3, 'array'))
            # generic lookups used directly as an argument: into(...)/displayImage(..., x)
            if re.search(r'\b(into|displayImage|setImageURI|loadImage|display)\s*\([^;]*$', pre) and not mc:
                ev.append(('android.widget.ImageView', 2, 'image-arg'))
            if meth in HELPER_METHOD_TYPES:
                ev.append((fq_simple(HELPER_METHOD_TYPES[meth]), 2, 'helper:' + meth))
            if meth in ('findViewById', 'getView', 'findView', 'get', '$', 'bind'):
                mch = re.match(r'\s*\)?\s*(?:\?|!!)?\.\s*(\w+)\s*\(', post)
                if mch and CHAIN_METHOD_TYPES.get(mch.group(1)):
                    ev.append((fq_simple(CHAIN_METHOD_TYPES[mch.group(1)]), 2, 'chain:' + mch.group(1)))
            # ButterKnife
            mb = re.match(r'\s*\)\s*(?:@\w+\s*)*(?:(?:public|private|protected|static|final)\s+)*([A-Z][\w.]*)\s+\w+\s*;', t[end - 1:end + 200])
            if meth == 'BindView' and mb:
                ev.append((ci.resolve(s, mb.group(1)), 3, 'bindview'))
            lk.parent_kind = self._params_parent(s, t, mstart, end, pre)
            if meth == 'findViewById' or meth in HELPER_METHOD_TYPES or meth in (
                    'getView', 'BindView', 'OnClick', 'setVisibility', 'setVisible', 'setOnClickListener',
                    'setItemChildClickListener', 'setItemChildLongClickListener', 'setItemChildCheckedChangeListener',
                    'setBackgroundRes', 'setBackgroundColorRes', 'setBackgroundColor', 'setOnClick', 'setTag',
                    'setOnTouchListener', 'setOnLongClickListener', 'getViews', 'setAlpha', 'findView'):
                self.lookups.append(lk)
        for m in re.finditer(r'\.\s*(add|replace)\s*\(\s*' + RID + r'\s*,', t):
            lk = Lookup(s, m.start(1), m.group(2), 'container', '')
            lk.evidence.append(('android.widget.FrameLayout', 3, 'fragment-container'))
            self.lookups.append(lk)
        for m in re.finditer(r'(?:\bcase\s*\(?\s*|[=!]=\s*|\bin\s+|->\s*)' + RID, t):
            lk = Lookup(s, m.start(1), m.group(1), 'case', '')
            lk.weak = True
            self.lookups.append(lk)
        # ButterKnife @OnClick({R.id.a, R.id.b})
        for m in re.finditer(r'@OnClick\s*\(\s*\{([^}]*)\}', t):
            for mm in re.finditer(RID, m.group(1)):
                lk = Lookup(s, m.start(1) + mm.start(), mm.group(1), 'OnClick', '')
                self.lookups.append(lk)

    # -- resolution ----------------------------------------------------------
    GENERIC_RECV = {'', 'this', 'getActivity()', 'requireActivity()', 'activity', 'mActivity', 'getWindow()',
                    'window', 'getView()', 'view', 'rootView', 'mRootView', 'itemView', 'convertView', 'v',
                    'helper', 'holder', 'viewHolder', 'mView', 'getDialog()', 'requireView()', 'context',
                    'mContext', 'root', 'contentView', 'parent', 'baseViewHolder', 'viewholder'}

    def resolve(self):
        by_src = defaultdict(list)
        for r in self.refs:
            by_src[r.src.rel].append(r)
        self.by_src = by_src
        unresolved = []
        for lk in self.lookups:
            lays, how = self._resolve_one(lk)
            lk.layouts, lk.how = lays, how
            if not lays:
                unresolved.append(lk)
        self.unresolved = unresolved

    def _scope_refs(self, s, scope, chain):
        """Layout refs lying directly in scope (not inside a nested class scope)."""
        out = []
        for r in self.by_src.get(s.rel, []):
            if scope[0] <= r.pos <= scope[1]:
                inner = [c for c in s.scopes if c is not scope and scope[0] <= c[0] and c[1] <= scope[1]
                         and c[0] <= r.pos <= c[1]]
                if not inner:
                    out.append(r)
        return out

    def _resolve_one(self, lk, depth=0):
        s = lk.src
        refs = self.by_src.get(s.rel, [])
        name = recv_name(lk.recv)
        # 0. receiver is itself a looked-up view (findViewById(R.id.p).findViewById(..), or a variable holding one)
        parent_id = self._parent_view(lk)
        if parent_id and depth < 3:
            plk = [o for o in self.lookups if o.src is s and o.id == parent_id and o.pos < lk.pos]
            if plk and any((e[0] or '').endswith('SearchView') for o in plk for e in o.evidence):
                return [], 'library-internal'  # a child the library widget inflates itself
            if plk:
                lays, how = self._resolve_one(plk[-1], depth + 1)
                if lays:
                    lk.parent = parent_id
                    return lays, 'inside:' + parent_id
        # 1. receiver bound to an inflated layout (or a ViewStub's inflate())
        if name and not name.endswith(')'):
            bound = [r for r in refs if r.var == name and r.kind != 'arg']
            if bound:
                chain = s.scope_chain(lk.pos)
                before = [r for r in bound if r.pos < lk.pos]
                # prefer a binding in the same method/class scope
                pick = before[-1] if before else bound[0]
                return [pick.name], 'var:' + name
            stub = self._stub_binding(s, name, lk.pos)
            if stub:
                return [stub], 'stub:' + name
        if lk.recv.endswith('getCustomView()'):
            # tab.getCustomView(): the view handed to setCustomView(v) in this file
            for m in re.finditer(r'setCustomView\s*\(\s*(\w+)\s*\)', s.text):
                bound = [r for r in refs if r.var == m.group(1) and r.pos < m.start()]
                if bound:
                    return [bound[-1].name], 'customView'
        # 2. class scopes, innermost first
        chain = s.scope_chain(lk.pos)
        for sc in chain:
            direct = self._scope_refs(s, sc, chain)
            content = [r for r in direct if r.kind in ('content', 'content_inflate')]
            live = [r for r in content if enclosing_method(s, r.pos) not in ('onDestroy', 'onStop', 'finish')]
            content = live or content
            if content:
                before = [r for r in content if r.pos < lk.pos]
                pick = before[-1] if before else content[0]
                if re.search(r'\breturn\s+$', s.text[stmt_start(s.text, pick.pos):pick.pos]):
                    # getItemLayoutId(viewType)-style chooser: every layout it returns gets the row's views
                    meth = enclosing_method(s, pick.pos)
                    same = [r.name for r in content if enclosing_method(s, r.pos) == meth and
                            re.search(r'\breturn\s+$', s.text[stmt_start(s.text, r.pos):r.pos])]
                    return list(OrderedDict.fromkeys(same)), 'content'
                return [pick.name], 'content'
            cands = [r for r in direct if r.kind in ('super', 'anon_arg', 'inflate', 'other', 'bound')]
            # an inflate bound to a variable that is the receiver of other lookups belongs to that variable
            if sc[2] == 'anon':
                own = [r for r in cands if r.kind == 'anon_arg']
                if not own:
                    hs = stmt_start(s.text, sc[0])
                    own = [r for r in refs if hs <= r.pos < sc[0] and r.kind in ('other', 'arg', 'anon_arg')]
                if own:
                    return [own[-1].name], 'anon'
            sup = [r for r in cands if r.kind == 'super']
            if sup:
                before = [r for r in sup if r.pos < lk.pos]
                return [(before[-1] if before else sup[0]).name], 'super'
            if sc[2] == 'class':
                fq = self._scope_fq(s, sc)
                if fq in self.ctor_layouts:
                    return sorted(self.ctor_layouts[fq]), 'ctor'
            unbound = [r for r in cands if r.kind in ('inflate', 'other') and
                       not (r.var and r.var not in self.GENERIC_RECV and r.var != name)]
            if unbound:
                before = [r for r in unbound if r.pos < lk.pos]
                return [(before[-1] if before else unbound[0]).name], 'near'
        for sc in chain:
            direct = [r for r in self._scope_refs(s, sc, chain) if r.kind in ('inflate', 'other', 'bound')]
            if direct:
                before = [r for r in direct if r.pos < lk.pos]
                return [(before[-1] if before else direct[0]).name], 'near2'
        # a helper class (listener, builder) with no layout of its own: the screens that construct it
        named = [sc for sc in chain if sc[2] == 'class']
        if named and not name.endswith(')') and (not name or name in self.GENERIC_RECV or name in (
                'activity', 'mActivity', 'context', 'mContext')) or named and lk.weak:
            fq = self._scope_fq(s, named[-1])
            out = []
            for site_src, pos in self._construction_sites(fq):
                fake = Lookup(site_src, pos, lk.id, lk.method, '')
                lays, how = self._resolve_one(fake, depth + 1) if depth < 2 else ([], '')
                out.extend(l for l in lays if l not in out)
            if out:
                return out, 'site'
        return [], ''

    def _construction_sites(self, fq):
        if not fq:
            return []
        if not hasattr(self, '_sites'):
            self._sites = {}
        if fq in self._sites:
            return self._sites[fq]
        simple = fq.rsplit('.', 1)[-1]
        sites = []
        for s in self.srcs:
            if simple not in s.text:
                continue
            for m in re.finditer(r'(?:\bnew\s+|(?<![\w.]))' + re.escape(simple) + r'\s*(?:<[^()]*>)?\s*\(', s.text):
                if self.ci.resolve(s, simple) == fq and not re.search(r'\b(class|fun|public|private|protected)\s+$',
                                                                     s.text[max(0, m.start() - 30):m.start()]):
                    sites.append((s, m.start()))
        self._sites[fq] = sites
        return sites

    def _parent_view(self, lk):
        if not lk.recv:
            return None
        m = re.search(r'findViewById\(' + RID + r'\)', lk.recv)
        if m:
            return m.group(1)
        name = recv_name(lk.recv)
        if not name or name.endswith(')') or name in ('this',):
            return None
        t = lk.src.text
        best = None
        for m in re.finditer(r'(?<![\w.])' + re.escape(name) + r'\s*(?::\s*[\w.?]+\s*)?=\s*(?:\(\s*[\w.]+\s*\)\s*)?'
                             r'(?:[\w.]+\s*\.\s*)?findViewById\s*(?:<[\w.]+>)?\s*\(\s*' + RID + r'\s*\)\s*(?:as\??\s+[\w.]+\s*)?[;\n]',
                             t[:lk.pos]):
            best = m
        if best and not any(r.var == name and best.end() < r.pos < lk.pos for r in self.by_src.get(lk.src.rel, [])):
            return best.group(1)
        return None

    def _scope_fq(self, s, sc):
        names = self.ci.file_classes.get(s.rel, {})
        return names.get(sc[3])

    def _stub_binding(self, s, var, pos):
        t = s.text
        pat = r'\b' + re.escape(var) + r'\s*=\s*([^;\n]*?)\.\s*inflate\s*\(\s*\)'
        best = None
        for m in re.finditer(pat, t[:pos]):
            best = m
        if not best:
            return None
        expr = best.group(1)
        mid = re.search(RID, expr)
        if not mid:
            v = re.sub(r'[()\s]', '', expr).split('.')[-1]
            mm = None
            for mm2 in re.finditer(r'\b' + re.escape(v) + r'\s*=\s*[^;\n]*?' + RID, t[:best.start()]):
                mm = mm2
            if not mm:
                return None
            stub_id = mm.group(1)
        else:
            stub_id = mid.group(1)
        # the layout holding the stub
        holder = [lk for lk in self.lookups if lk.src is s and lk.id == stub_id]
        parent = None
        for h in holder:
            lays, _ = self._resolve_one(h)
            if lays:
                parent = lays[0]
                break
        name = '%s_%s' % (parent or 'stub', stub_id)
        self.stub_layouts[name] = (parent, stub_id)
        return name


# ---------------------------------------------------------------------------
# layout model
# ---------------------------------------------------------------------------

VIEWISH = re.compile(r'(View|Layout|Bar|Button|Text|Image|Group|Pager|Banner|Indicator|Player|Picker|Container|'
                     r'Timer|Spinner|Preview|Marquee|Calendar|Refresh|Menu|Tab|List|Grid|Scroll|Switch|Box|Item|Web)$')


class View_:
    def __init__(self, idname):
        self.id = idname
        self.cls = None
        self.evidence = []
        self.text_set = False
        self.weak = True
        self.tag = None
        self.children = []
        self.attrs = OrderedDict()
        self.parent = None
        self.parent_kind = None


class Layout_:
    def __init__(self, name):
        self.name = name
        self.root_cls = None
        self.root_tag = None
        self.views = OrderedDict()
        self.content = False      # a screen (activity/fragment/dialog content): fills its window
        self.item = False          # adapter row / header / popup: wraps its height
        self.srcs = set()
        self.binding = False
        self.extra_children = []   # e.g. <fragment> hosts


class Model:
    def __init__(self, an, ci, layout_names):
        self.an, self.ci = an, ci
        self.layouts = OrderedDict((n, Layout_(n)) for n in layout_names)
        self.guessed = []
        self.conflicts = []
        for name, (parent, stub_id) in an.stub_layouts.items():
            self.layouts[name] = Layout_(name)
            self.layouts[name].item = True
        strong_ids = {lk.id for lk in an.lookups if lk.layouts and not lk.weak}
        # ids used as Handler message codes (zxing's restart_preview, decode, ...) are no views
        for s in an.srcs:
            for m in re.finditer(r'(?:obtain|obtainMessage|sendEmptyMessage\w*|removeMessages|hasMessages)\s*\('
                                 r'[^;]*?' + RID + r'|\.\s*what\s*=\s*' + RID, s.text):
                strong_ids.add(m.group(1) or m.group(2))
        for lk in an.lookups:
            if lk.weak and lk.id in strong_ids:
                continue
            for L in lk.layouts:
                if L not in self.layouts:
                    continue
                lay = self.layouts[L]
                v = lay.views.get(lk.id)
                if v is None:
                    v = lay.views[lk.id] = View_(lk.id)
                v.evidence.extend(lk.evidence)
                v.weak = v.weak and lk.weak
                if lk.parent and lk.parent != lk.id:
                    v.parent = lk.parent
                if lk.parent_kind:
                    v.parent_kind = lk.parent_kind
                lay.srcs.add(lk.src.rel)
                if self._sets_text(lk):
                    v.text_set = True
        for r in an.refs:
            if r.name not in self.layouts:
                continue
            lay = self.layouts[r.name]
            if r.kind == 'content' or r.kind == 'content_inflate':
                lay.content = True
            elif r.kind in ('super', 'arg', 'anon_arg'):
                lay.item = True
            elif r.kind in ('inflate', 'other', 'bound'):
                meth = enclosing_method(r.src, r.pos)
                if meth in ('getView', 'onCreateViewHolder', 'getChildView', 'getGroupView', 'instantiateItem',
                            'getDropDownView', 'createView', 'getItemView') or re.search(
                        r'inflate\s*\([^;]*,\s*\w+\s*,\s*false', r.src.text[r.pos - 60:r.pos + 80]):
                    lay.item = True
        for lay in self.layouts.values():
            casts = [c for c in an.root_casts.get(lay.name, []) if c]
            if casts:
                lay.root_cls = self._most_specific(casts)
            for v in lay.views.values():
                v.cls = self._decide(lay, v)
        for name, (parent, stub_id) in an.stub_layouts.items():
            if parent in self.layouts and stub_id in self.layouts[parent].views:
                sv = self.layouts[parent].views[stub_id]
                sv.cls = 'android.view.ViewStub'
                sv.attrs['android:layout'] = '@layout/' + name

    def _sets_text(self, lk):
        if lk.method in ('setText', 'setTextSpannableString', 'setHtml'):
            return True
        s, t = lk.src, lk.src.text
        end = call_end(t, t.find('(', lk.pos))
        if re.match(r'\s*\)?\s*(?:\?|!!)?\.\s*(setText|setHint)\s*\(|\s*\)?\s*(?:\?|!!)?\.\s*text\s*=', t[end:end + 60]):
            return True
        st = stmt_start(t, lk.pos)
        ma = re.search(r'([\w.]+)\s*(?::\s*[\w.?]+\s*)?=\s*(?:\(\s*[\w.]+\s*\)\s*)?[\w.()?!\s]*$', t[st:lk.pos])
        if ma:
            var = ma.group(1).split('.')[-1]
            if re.search(r'\b' + re.escape(var) + r'\s*(?:\?|!!)?\.\s*(?:setText\s*\(|text\s*=)', t):
                return True
        return False

    def _norm(self, fq):
        if not fq:
            return None
        fq = SUPPORT_TO_ANDROIDX.get(fq, fq)
        ci = self.ci
        if ci.known_view(fq):
            return fq
        simple = fq.rsplit('.', 1)[-1]
        if fq in ci.parent:
            last = ci.chain(fq)[-1]
            if last in ci.parent or not VIEWISH.search(last.rsplit('.', 1)[-1]):
                return None  # a project class whose chain does not reach View: not a view
            ci.parent[last] = guess_parent_by_name(last)
            return fq
        if simple in FRAMEWORK_VIEWS:
            return FRAMEWORK_VIEWS[simple][0]
        if 'LayoutParams' in fq or not VIEWISH.search(simple):
            return None
        ci.parent[fq] = guess_parent_by_name(fq)
        return fq

    def _most_specific(self, types):
        best = None
        for t in types:
            t = self._norm(t)
            if not t:
                continue
            if best is None or self.ci.is_sub(t, best):
                best = t
        return best

    def _decide(self, lay, v):
        ci = self.ci
        ev = [(self._norm(t), st, why) for (t, st, why) in v.evidence]
        ev = [e for e in ev if e[0]]
        g = guess_by_name(v.id)
        if g:
            ev.append((g, 1, 'name'))
        ev.sort(key=lambda e: -e[1])
        best, best_st = None, 0
        counts = defaultdict(int)
        for t, st, why in ev:
            counts[t] += st
        for t, st, why in ev:
            if best is None:
                best, best_st = t, st
            elif ci.is_sub(t, best):
                best = t
            elif ci.is_sub(best, t):
                pass
            elif st == best_st and st >= 2:
                self.conflicts.append((lay.name, v.id, best, t))
                if counts[t] > counts[best]:
                    best = t
        if best is None or best == 'android.view.View':
            self.guessed.append((lay.name, v.id))
        if best in ABSTRACT:
            best = CONCRETE_FOR[best]
        return best


def camel_to_snake(name):
    return re.sub(r'(?<=[a-z0-9])([A-Z])', r'_\1', name).lower()


def binding_layouts(srcs, ci):
    """Data-binding layouts from the app's generated binding classes (databinding/*BindingImpl.java)."""
    out = OrderedDict()
    mapper = next((s for s in srcs if s.rel.endswith('DataBinderMapperImpl.java') and 'com/garteno' in s.rel), None)
    if not mapper:
        return out
    for m in re.finditer(r'"layout/(\w+)_0"\s*\.equals\s*\(\s*tag\s*\)\s*\)\s*\{\s*return\s+new\s+(\w+)\s*\(',
                         mapper.raw):
        lname, impl = m.group(1), m.group(2)
        impl_src = next((s for s in srcs if s.rel.endswith('/databinding/' + impl + '.java')), None)
        base = impl[:-4] if impl.endswith('Impl') else impl
        base_src = next((s for s in srcs if s.rel.endswith('/databinding/' + base + '.java')), None)
        if impl_src is None:
            continue
        t = impl_src.text
        lay = Layout_(lname)
        lay.binding = True
        lay.root_tag = 'layout/%s_0' % lname
        ids = {}
        for mm in re.finditer(r'sViewsWithIds\s*\.\s*put\s*\(\s*' + RID + r'\s*,\s*(\d+)\s*\)', t):
            ids[int(mm.group(2))] = mm.group(1)
        slots = {}   # index -> (type, field)
        params = []
        if base_src is not None:
            mc = re.search(r'protected\s+' + base + r'\s*\(([^)]*)\)', base_src.text)
            if mc:
                ps = [p.strip() for p in mc.group(1).split(',')][3:]
                params = [(p.rsplit(None, 1)[0], p.rsplit(None, 1)[1]) for p in ps if p]
        ms = re.search(r'super\s*\(\s*bindingComponent\s*,\s*root\s*,\s*\d+(.*?)\)\s*;', t, re.S)
        if ms:
            casts = re.findall(r'\(\s*([\w.]+)\s*\)\s*bindings\s*\[\s*(\d+)\s*\]', ms.group(1))
            for (ty, idx), (pty, pname) in zip(casts, params or [(None, None)] * len(casts)):
                slots[int(idx)] = (ci.resolve(impl_src, ty), pname)
        for mm in re.finditer(r'this\s*\.\s*(\w+)\s*=\s*\(\s*([\w.]+)\s*\)\s*bindings\s*\[\s*(\d+)\s*\]', t):
            slots.setdefault(int(mm.group(3)), (ci.resolve(impl_src, mm.group(2)), None))
        mcount = re.search(r'mapBindings\s*\(\s*bindingComponent\s*,\s*root\s*,\s*(\d+)', t)
        count = int(mcount.group(1)) if mcount else (max(slots) + 1 if slots else 1)
        if 0 in slots:
            lay.root_cls = slots[0][0]
        for idx in range(1, count):
            ty, field = slots.get(idx, (None, None))
            vid = ids.get(idx) or (camel_to_snake(field) if field else None)
            v = View_(vid)
            v.cls = ty or 'android.view.View'
            v.weak = False
            v.text_set = True
            if idx not in ids:
                v.tag = 'binding_%d' % idx
            lay.views['#%d' % idx] = v
        out[lname] = lay
    return out


# ---------------------------------------------------------------------------
# labels: a short Chinese sample text from an id or resource name
# ---------------------------------------------------------------------------

WORDS = {
    'login': '登录', 'logining': '登录中', 'register': '注册', 'enroll': '报名', 'sure': '确定', 'ok': '确定',
    'confirm': '确认', 'affirm': '确认', 'cancel': '取消', 'cancle': '取消', 'commit': '提交', 'submit': '提交',
    'next': '下一步', 'step': '下一步', 'back': '返回', 'return': '返回', 'search': '搜索', 'searching': '搜索',
    'share': '分享', 'more': '更多', 'pay': '支付', 'payment': '缴费', 'price': '价格', 'preprice': '原价',
    'money': '金额', 'amount': '金额', 'name': '名称', 'nickname': '昵称', 'nick': '昵称', 'phone': '电话',
    'mobile': '手机号', 'tel': '电话', 'address': '地址', 'title': '标题', 'time': '时间', 'date': '日期',
    'day': '天', 'num': '数量', 'number': '数量', 'count': '数量', 'code': '验证码', 'password': '密码',
    'pwd': '密码', 'pw': '密码', 'save': '保存', 'delete': '删除', 'del': '删除', 'edit': '编辑', 'add': '添加',
    'order': '订单', 'goods': '商品', 'good': '商品', 'commodity': '商品', 'store': '店铺', 'shop': '店铺',
    'coupon': '优惠券', 'coupons': '优惠券', 'voucher': '代金券', 'vouchers': '代金券', 'cart': '购物车',
    'car': '购物车', 'comment': '评论', 'evaluate': '评价', 'detail': '详情', 'details': '详情', 'all': '全部',
    'buy': '购买', 'send': '发送', 'content': '内容', 'status': '状态', 'state': '状态', 'type': '类型',
    'total': '合计', 'integral': '积分', 'point': '积分', 'points': '积分', 'score': '积分', 'bean': '晋享豆',
    'wallet': '钱包', 'card': '卡号', 'bank': '银行', 'message': '消息', 'msg': '消息', 'news': '资讯',
    'notice': '公告', 'help': '帮助', 'rule': '规则', 'agree': '同意', 'protocol': '协议', 'clause': '条款',
    'close': '关闭', 'finish': '完成', 'complete': '完成', 'refresh': '刷新', 'location': '定位', 'map': '地图',
    'distance': '距离', 'sale': '销量', 'sales': '销量', 'stock': '库存', 'reduce': '立减', 'discount': '折扣',
    'invoice': '发票', 'refund': '退款', 'flow': '物流', 'courier': '快递员', 'call': '拨打', 'service': '客服',
    'mine': '我的', 'my': '我的', 'home': '首页', 'setting': '设置', 'settings': '设置', 'about': '关于',
    'version': '版本', 'update': '更新', 'logout': '退出登录', 'exit': '退出', 'gender': '性别', 'sex': '性别',
    'age': '年龄', 'avatar': '头像', 'sign': '签到', 'task': '任务', 'lottery': '抽奖', 'draw': '抽奖',
    'win': '中奖', 'history': '历史', 'record': '记录', 'charge': '充值', 'recharge': '充值', 'withdraw': '提现',
    'balance': '余额', 'oil': '加油', 'gas': '燃气', 'water': '水费', 'repair': '报修', 'community': '社区',
    'friend': '好友', 'friends': '好友', 'invitation': '帖子', 'invite': '邀请', 'apply': '申请', 'loan': '借款',
    'repayment': '还款', 'repay': '还款', 'credit': '信用', 'rate': '利率', 'period': '期限', 'tips': '提示',
    'tip': '提示', 'hint': '提示', 'des': '说明', 'desc': '说明', 'intro': '简介', 'info': '信息',
    'information': '资讯', 'photo': '照片', 'picture': '图片', 'video': '视频', 'videos': '视频', 'play': '播放',
    'like': '点赞', 'praise': '点赞', 'collect': '收藏', 'follow': '关注', 'seckill': '秒杀', 'spike': '秒杀',
    'kill': '秒杀', 'category': '分类', 'classify': '分类', 'select': '选择', 'choose': '选择', 'default': '默认',
    'empty': '暂无数据', 'result': '结果', 'success': '成功', 'again': '再来一次', 'copy': '复制',
    'exchange': '兑换', 'get': '领取', 'receive': '领取', 'use': '使用', 'used': '已使用', 'remark': '备注',
    'reason': '原因', 'report': '举报', 'reply': '回复', 'post': '发帖', 'release': '发布', 'publish': '发布',
    'action': '活动', 'active': '活动', 'activity': '活动', 'chat': '聊天', 'user': '用户', 'people': '联系人',
    'contact': '联系人', 'hot': '热门', 'recommend': '推荐', 'new': '新品', 'today': '今日', 'week': '本周',
    'month': '本月', 'year': '年', 'start': '开始', 'end': '结束', 'open': '营业', 'free': '免费', 'travel': '旅游',
    'strategy': '攻略', 'food': '美食', 'green': '绿色', 'wedding': '婚庆', 'simple': '简单生活', 'rx': '融信',
    'rongxin': '融信', 'rongxinlijian': '融信立减', 'jx': '晋享', 'yjbl': '一键便利', 'yyg': '一元购',
    'scan': '扫一扫', 'qr': '二维码', 'erweima': '二维码', 'tiaoxingma': '条形码', 'face': '刷脸',
    'level': '等级', 'vip': '会员', 'member': '会员', 'sponsor': '发起人', 'group': '拼团', 'join': '参与',
    'tell': '晒单', 'question': '密保问题', 'security': '安全', 'privacy': '隐私', 'agreement': '协议',
    'verification': '验证码', 'verify': '验证', 'forget': '忘记密码', 'reset': '重置', 'change': '修改',
    'bind': '绑定', 'binding': '绑定', 'bundling': '绑定', 'unbind': '解绑', 'account': '账户',
    'accounts': '账户', 'license': '营业执照', 'dishes': '菜品', 'menu': '菜单', 'flag': '标记', 'label': '标签',
    'tag': '标签', 'more_exchange': '更多兑换', 'upload': '上传', 'camera': '拍照', 'album': '相册',
    'pictrue': '图片', 'big': '大图', 'count_down': '倒计时', 'countdown': '倒计时', 'timer': '倒计时',
    'clear': '清空', 'market': '市场价', 'original': '原价', 'old': '原价', 'real': '实付', 'need': '应付',
    'platform': '平台', 'favorable': '优惠', 'preferential': '优惠', 'book': '预约', 'yuyue': '预约',
    'channel': '频道', 'nearby': '附近', 'around': '周边', 'look': '看看', 'area': '区域', 'city': '城市',
    'province': '省份', 'id': '编号', 'company': '公司', 'career': '职业', 'education': '学历',
    'marital': '婚姻状况', 'validity': '有效期', 'lender': '出借人', 'interest': '利息', 'daily': '日',
    'calendar': '日历', 'morning': '上午', 'noon': '中午', 'night': '晚上', 'top': '置顶', 'first': '首页',
    'second': '第二', 'right': '更多', 'left': '左', 'up': '上', 'down': '下', 'go': '前往', 'to': '去',
    'see': '查看', 'view': '查看', 'show': '查看', 'check': '查看', 'query': '查询', 'quick': '快捷',
    'now': '立即', 'immedite': '立即', 'participate': '参与', 'pick': '自提', 'express': '快递',
    'delivery': '配送', 'get_code': '获取验证码', 'shop_car': '加入购物车', 'add_car': '加入购物车',
    'all_order': '全部订单', 'forget_password': '忘记密码', 'barrier_free': '无障碍', 'skip': '跳过',
    'privacy_agreement': '隐私协议', 'user_agreement': '用户协议', 'pay_password': '支付密码', 'new_friends': '新的朋友', 'my_order': '我的订单', 'to_use': '去使用', 'volume': '音量', 'voice': '语音', 'speak': '说话', 'kefu': '客服',
}


def label_for(name):
    """Short Chinese label from an id/resource name: first meaningful word, else the name's main word."""
    parts = [p for p in re.split(r'[_\W]+|(?<=[a-z])(?=[A-Z])', name) if p]
    low = [p.lower() for p in parts]
    skip = {'tv', 'iv', 'et', 'btn', 'bt', 'll', 'rl', 'fl', 'lv', 'rv', 'cb', 'rb', 'rg', 'sv', 'wv', 'vp',
            'pb', 'cl', 'ib', 'text', 'textview', 'imageview', 'button', 'edittext', 'layout', 'view', 'item',
            'activity', 'fragment', 'adapter', 'dialog', 'pop', 'popup', 'head', 'txt', 'img', 'image'}
    words = [w for w in low if w not in skip] or low
    for i in range(len(words) - 2, -1, -1):
        j = words[i] + '_' + words[i + 1]
        if j in WORDS:
            return WORDS[j]
    for i in range(len(words) - 1, -1, -1):
        w = words[i]
        if w in WORDS:
            neg = i > 0 and words[i - 1] in ('no', 'not', 'un', 'dis')
            return ('不' if neg and not WORDS[w].startswith('不') else '') + WORDS[w]
    w = words[0] if words else name
    return w[:1].upper() + w[1:] if w else '文本'


def xml_text(s):
    s = s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;').replace('"', '&quot;')
    if s[:1] in '@?':
        s = '\\' + s
    return s.replace("'", "\\'")


# ---------------------------------------------------------------------------
# layout XML
# ---------------------------------------------------------------------------

MARK = '<!-- generated by tools/genres.py -->'
BIG_BASES = ('android.widget.AdapterView', 'androidx.recyclerview.widget.RecyclerView',
             'androidx.viewpager.widget.ViewPager', 'androidx.viewpager2.widget.ViewPager2',
             'android.widget.ScrollView', 'androidx.core.widget.NestedScrollView', 'android.webkit.WebView',
             'com.tencent.smtt.sdk.WebView', 'android.view.SurfaceView', 'android.view.TextureView',
             'androidx.swiperefreshlayout.widget.SwipeRefreshLayout', 'cn.bingoogolapple.refreshlayout.BGARefreshLayout',
             'com.handmark.pulltorefresh.library.PullToRefreshBase', 'com.bigkoo.convenientbanner.ConvenientBanner',
             'com.prolificinteractive.materialcalendarview.MaterialCalendarView')
BIG_NAMES = re.compile(r'(Banner|Pager|MapView|Player|CameraView|Preview|VideoView|Calendar|Refresh\w*|WebView)$')
REFRESH_BASES = ('androidx.swiperefreshlayout.widget.SwipeRefreshLayout', 'cn.bingoogolapple.refreshlayout.BGARefreshLayout')
SCROLLABLE_BASES = ('android.widget.AdapterView', 'androidx.recyclerview.widget.RecyclerView',
                    'android.widget.ScrollView', 'androidx.core.widget.NestedScrollView', 'android.webkit.WebView',
                    'com.tencent.smtt.sdk.WebView', 'com.handmark.pulltorefresh.library.PullToRefreshBase')
SINGLE_CHILD = ('android.widget.ScrollView', 'android.widget.HorizontalScrollView', 'androidx.core.widget.NestedScrollView')


class LayoutWriter:
    def __init__(self, ci):
        self.ci = ci

    def chain_has(self, fq, bases):
        ch = self.ci.chain(fq)
        return any(b in ch for b in bases)

    def is_big(self, fq):
        if self.chain_has(fq, BIG_BASES):
            return True
        return bool(BIG_NAMES.search(fq.rsplit('.', 1)[-1])) and not self.chain_has(fq, ('android.widget.TextView', 'android.widget.ImageView'))

    def tag_name(self, fq):
        if fq in FW_BY_FQN and fq.startswith(('android.widget.', 'android.view.', 'android.webkit.')):
            return FW_BY_FQN[fq]
        return fq

    def arrange(self, lay):
        """Nest list views into refresh layouts and radio buttons into radio groups; returns top-level views."""
        views = list(lay.views.values())
        ci = self.ci
        taken = set()
        for v in views:
            v.children = []
        for v in views:
            if v.cls and self.chain_has(v.cls, REFRESH_BASES):
                idx = views.index(v)
                cands = [w for w in views[idx + 1:] + list(reversed(views[:idx]))
                         if w is not v and id(w) not in taken and w.cls and self.chain_has(w.cls, SCROLLABLE_BASES)
                         and not self.chain_has(w.cls, REFRESH_BASES)]
                if cands:
                    v.children.append(cands[0])
                    taken.add(id(cands[0]))
        by_id = {v.id: v for v in views if v.id}
        for v in views:
            p = by_id.get(v.parent) if v.parent else None
            if p is not None and p is not v and id(v) not in taken and not self._is_leaf(p):
                if p.cls is None or p.cls == 'android.view.View':
                    p.cls = 'android.widget.LinearLayout'
                p.children.append(v)
                taken.add(id(v))
        groups = [v for v in views if v.cls and ci.is_sub(v.cls, 'android.widget.RadioGroup')]
        if groups:
            for v in views:
                if v.cls and ci.is_sub(v.cls, 'android.widget.RadioButton') and id(v) not in taken:
                    def common(a, b):
                        n = 0
                        while n < min(len(a), len(b)) and a[n] == b[n]:
                            n += 1
                        return n
                    g = max(groups, key=lambda g: common(g.id or '', v.id or ''))
                    g.children.append(v)
                    taken.add(id(v))
        return [v for v in views if id(v) not in taken]

    def _is_leaf(self, v):
        if v.cls is None or v.cls == 'android.view.View':
            return False
        return not self.ci.is_group(v.cls) or self.ci.is_adapter_view(v.cls) or self.chain_has(v.cls, SINGLE_CHILD)

    def view_xml(self, v, ind, parent_fills, out, parent_cls='android.widget.LinearLayout'):
        ci = self.ci
        if v.parent_kind and not ci.is_sub(parent_cls, v.parent_kind):
            # the code gives this view X.LayoutParams: hold it in an X
            sp = '    ' * ind
            tag = self.tag_name(v.parent_kind)
            out.append(sp + '<' + tag)
            out.append(sp + '    android:layout_width="match_parent"')
            out.append(sp + '    android:layout_height="wrap_content">')
            kind, v.parent_kind = v.parent_kind, None
            self.view_xml(v, ind + 1, False, out, kind)
            v.parent_kind = kind
            out.append(sp + '</' + tag + '>')
            return
        fq = v.cls
        sp = '    ' * ind
        attrs = OrderedDict()
        kind = 'text'
        if fq is None:
            low = (v.id or '').lower()
            if re.search(r'(^|_)(v_)?(line\d*|divider|bg_view|view_line|sbar|status_?bar|spacer?)$', low):
                fq, kind = 'android.view.View', 'line'
            elif low.endswith('layout') or low in ('content', 'adapter', 'head_content', 'adapter_content'):
                fq = 'android.widget.LinearLayout'
            else:
                fq = 'android.widget.TextView'
        elif fq == 'android.view.View':
            low = (v.id or '').lower()
            if re.search(r'(line|divider|bg_view|view|sbar|status_?bar|spacer?)\d*$', low):
                kind = 'line'
            else:
                fq = 'android.widget.TextView'
        tag = self.tag_name(fq)
        if v.id:
            attrs['android:id'] = '@+id/' + v.id
        if v.tag:
            attrs['android:tag'] = v.tag
        w, h = 'wrap_content', 'wrap_content'
        extra = OrderedDict()
        text_like = ci.is_sub(fq, 'android.widget.TextView') or (
            not ci.known_view(fq) and ci.framework_base(fq) == 'TextView')
        if kind == 'line':
            w, h = 'match_parent', '1dp'
            extra['android:background'] = '#FFDDDDDD'
        elif fq == 'android.view.ViewStub':
            w = 'match_parent'
        elif ci.is_sub(fq, 'android.widget.EditText'):
            w = 'match_parent'
            extra['android:hint'] = xml_text(label_for(v.id or 'edit'))
        elif text_like:
            if not v.text_set:
                extra['android:text'] = xml_text(label_for(v.id or 'text'))
            extra['android:padding'] = '@dimen/genres_text_padding'
        elif ci.is_sub(fq, 'android.widget.ImageView'):
            w = h = '@dimen/genres_image_size'
            extra['android:scaleType'] = 'centerCrop'
            extra['android:background'] = '#FFE0E0E0'
        elif ci.is_sub(fq, 'android.widget.RatingBar'):
            extra['android:numStars'] = '5'
            extra['android:stepSize'] = '0.5'
        elif ci.is_sub(fq, 'android.widget.AbsSeekBar'):
            w = 'match_parent'
        elif ci.is_sub(fq, 'android.widget.ProgressBar'):
            pass
        elif self.is_big(fq):
            w = 'match_parent'
            if parent_fills:
                h = '0dp'
                extra['android:layout_weight'] = '1'
            elif self.chain_has(fq, ('android.widget.AdapterView', 'androidx.recyclerview.widget.RecyclerView')):
                h = 'wrap_content'
            else:
                h = '200dp'
        elif ci.is_group(fq) or ci.framework_base(fq) in ('LinearLayout', 'RelativeLayout', 'FrameLayout') or \
                fq.endswith('Layout'):
            w = 'match_parent'
            if fq in ('android.widget.FrameLayout',) and parent_fills and v.id and v.weak is False and \
                    'container' in ''.join(e[2] for e in v.evidence):
                h = '0dp'
                extra['android:layout_weight'] = '1'
            if ci.is_sub(fq, 'android.widget.RadioGroup'):
                extra['android:orientation'] = 'horizontal'
            elif ci.is_sub(fq, 'android.widget.LinearLayout') and fq == 'android.widget.LinearLayout':
                extra['android:orientation'] = 'vertical'
            if not v.children:
                extra['android:minHeight'] = '40dp'
        else:
            w = 'match_parent'
        for k, val in v.attrs.items():
            extra[k] = val
        attrs['android:layout_width'] = w
        attrs['android:layout_height'] = h
        attrs.update(extra)
        out.append(sp + '<' + tag)
        for k, val in attrs.items():
            out.append(sp + '    %s="%s"' % (k, val))
        if v.children:
            out[-1] += '>'
            single = self.chain_has(fq, REFRESH_BASES)
            for c in v.children:
                if single:
                    c.attrs = OrderedDict()
                    sub = []
                    self.view_xml(c, ind + 1, False, sub, fq)
                    sub = [re.sub(r'android:layout_(width|height)="[^"]*"', r'android:layout_\1="match_parent"', x)
                           for x in sub]
                    sub = [x for x in sub if 'layout_weight' not in x]
                    out.extend(sub)
                else:
                    self.view_xml(c, ind + 1, False, out, fq)
            out.append(sp + '</' + tag + '>')
        elif self.chain_has(fq, ('cn.bingoogolapple.refreshlayout.BGARefreshLayout',)):
            # BGARefreshLayout insists on exactly one content child
            out[-1] += '>'
            out.append(sp + '    <ScrollView')
            out.append(sp + '        android:layout_width="match_parent"')
            out.append(sp + '        android:layout_height="match_parent" />')
            out.append(sp + '</' + tag + '>')
        else:
            out[-1] += ' />'

    def layout_xml(self, lay):
        ci = self.ci
        root = lay.root_cls or 'android.widget.LinearLayout'
        if root in ABSTRACT:
            root = CONCRETE_FOR[root]
        fills = lay.content and not lay.item
        out = ['<?xml version="1.0" encoding="utf-8"?>', MARK]
        tag = self.tag_name(root)
        attrs = OrderedDict()
        attrs['xmlns:android'] = ANDROID_NS
        attrs['android:layout_width'] = 'match_parent'
        attrs['android:layout_height'] = 'match_parent' if fills else 'wrap_content'
        if lay.root_tag:
            attrs['android:tag'] = lay.root_tag
        top = self.arrange(lay)
        children_ok = ci.is_group(root) and not ci.is_adapter_view(root) or (
            not ci.known_view(root) and root.endswith('Layout'))
        text_root = ci.is_sub(root, 'android.widget.TextView')
        if text_root:
            attrs['android:text'] = xml_text(label_for(lay.name))
            attrs['android:padding'] = '8dp'
        wrapper = children_ok and top and not ci.is_sub(root, 'android.widget.LinearLayout') or (
            children_ok and (lay.extra_children and not ci.is_sub(root, 'android.widget.LinearLayout')))
        if root == 'android.widget.LinearLayout' or ci.is_sub(root, 'android.widget.LinearLayout') and not ci.is_sub(
                root, 'android.widget.RadioGroup') and root == 'android.widget.LinearLayout':
            attrs['android:orientation'] = 'vertical'
        if lay.content and not lay.item:
            attrs['android:background'] = '@android:color/white'
        out.append('<' + tag)
        for k, v in attrs.items():
            out.append('    %s="%s"' % (k, v))
        if not children_ok or (not top and not lay.extra_children):
            if not text_root:
                # nothing in it is looked up: keep the page/row visible as a plain tinted box
                out[-1:-1] = ['    android:minHeight="48dp"'] + (
                    [] if 'android:background' in attrs else ['    android:background="%s"' % tint(name_color(lay.name), 0.8)])
            out[-1] += ' />'
            return '\n'.join(out) + '\n'
        out[-1] += '>'
        ind = 1
        if wrapper:
            out.append('')
            out.append('    <LinearLayout')
            out.append('        android:layout_width="match_parent"')
            out.append('        android:layout_height="%s"' % ('match_parent' if fills and not ci.is_sub(root, SINGLE_CHILD[0]) and not self.chain_has(root, SINGLE_CHILD) else 'wrap_content'))
            out.append('        android:orientation="vertical">')
            ind = 2
        for v in top:
            out.append('')
            self.view_xml(v, ind, fills and (not wrapper or not self.chain_has(root, SINGLE_CHILD)), out,
                          'android.widget.LinearLayout' if wrapper else root)
        for extra in lay.extra_children:
            out.append('')
            out.extend('    ' * ind + line for line in extra)
        if wrapper:
            out.append('    </LinearLayout>')
        out.append('</' + tag + '>')
        return '\n'.join(out) + '\n'


# ---------------------------------------------------------------------------
# values
# ---------------------------------------------------------------------------

STRINGS = {
    'app_name': '晋享',
    'CREDIT_ALLOW': 'credit_allow', 'RMB': '¥', 'action': '活动', 'action_apply': '我要报名',
    'action_arrange': '活动安排', 'action_cancel': '取消报名', 'action_end': '活动已结束', 'action_proceed': '活动进行中',
    'activity_Address': '活动地点：', 'activity_Date': '活动时间：', 'activity_activity_details': '活动详情',
    'activity_community_details_address_textView': '社区地址', 'activity_community_details_newNotice_textView': '最新公告',
    'add': '添加', 'add_friend_hint': '请输入手机号或昵称', 'add_my_friends': '添加好友', 'address': '地址',
    'address_book_friends': '通讯录好友', 'address_detail_text': '详细地址', 'address_hint_name': '请输入收货人姓名',
    'address_title_add': '新增收货地址', 'address_title_edit': '编辑收货地址', 'apply_Money': '报名费用：',
    'apply_Number': '报名人数：', 'apply_dateDown': '报名截止：', 'apply_end': '报名已截止', 'applying': '报名中',
    'attention_people': '关注的人', 'auth_cancel': '授权已取消', 'auth_complete': '授权成功', 'auth_error': '授权失败',
    'bean_surplus_number': '（剩余晋享豆：', 'bean_surplus_number_zero': '（剩余晋享豆：0）', 'btn_save': '保存',
    'build': '楼', 'bundling': '绑定', 'bundling_successful': '绑定成功', 'cancel': '取消', 'cancel_apply': '取消报名',
    'cancel_apply_type': '取消报名原因', 'cancel_order': '取消订单', 'change_mobile_title': '更换手机号', 'chat': '聊天',
    'choose_address_title': '选择收货地址', 'clean_all': '全部清空', 'commit': '提交', 'commit_successful': '提交成功',
    'commodity': '商品', 'commodity_number': '数量：', 'commodity_number_sum_to': '合计：', 'common': '共',
    'community_address': '社区地址', 'consult_phone': '咨询电话', 'content': '内容', 'cost_hint': '请输入费用',
    'coupons_yuan_sign': '-¥', 'created_time_text': '创建时间：', 'delete_address_hint': '确定删除该地址吗？',
    'delete_cart': '删除', 'delete_successful': '删除成功', 'details': '详情', 'distance': '距离',
    'edit': '编辑', 'enroll_title': '报名', 'female': '女', 'fill_in_verification': '请填写验证码', 'free': '免费',
    'friend': '好友', 'friends_comment_title': '好友评论', 'friends_invitation': '好友帖子',
    'history_message_label': '历史消息', 'i_want_exchange': '我要兑换', 'information': '资讯',
    'information_title': '资讯', 'introduce': '介绍', 'invitation_detail': '帖子详情', 'kill_finish': '已结束',
    'kill_having': '抢购中', 'kill_preheating': '预热中', 'kill_start': '即将开始',
    'liveness_detection_failed': '活体检测失败', 'liveness_detection_failed_not_video': '活体检测失败，未获取到视频',
    'liveness_detection_failed_timeout': '活体检测超时', 'load_failed': '加载失败', 'loadingLog': '加载中…',
    'login': '登录', 'login_activity': '登录', 'logining': '%s 正在登录…', 'logining_wait': '正在登录，请稍候…',
    'male': '男', 'message_center_title': '消息中心', 'minute': '分', 'my_apply': '我的报名', 'my_collect': '我的收藏',
    'my_comment_label': '我的评论', 'my_friends': '我的好友', 'my_invitation_text': '我的帖子', 'my_order': '我的订单',
    'nearby_store': '附近商家', 'new_friends_entry': '新的朋友', 'new_mobile_hint': '请输入新手机号', 'next_step': '下一步',
    'nickname': '昵称', 'nickname_text': '昵称：', 'no_photo_selector': '未选择图片', 'not_sd': '未检测到存储卡',
    'not_user': '用户不存在', 'notsetpwd': '您还没有设置支付密码，是否现在设置？', 'old_mobile_hint': '请输入原手机号',
    'open_time': '营业时间：', 'order_detail': '订单详情', 'order_number_text': '订单号：', 'other_comment_title': 'TA的评论',
    'other_invitation_title': 'TA的帖子', 'pay': '支付', 'pay_for_the_bill_time_text': '付款时间：',
    'pay_method': '支付方式', 'pelease_select_check_box': '请先勾选协议', 'people_evaluate': '人评价',
    'phone_error_hint': '手机号格式不正确', 'phone_text': '电话：', 'please_print_correct_password': '请输入正确的密码',
    'please_print_correct_phone': '请输入正确的手机号', 'please_print_password': '请输入密码',
    'please_print_phone': '请输入手机号', 'point': '积分：', 'post_successful': '发帖成功',
    'post_sure_hint': '确定发布吗？', 'post_title': '发帖', 'price_symbol': '¥', 'print_phone': '请输入手机号',
    'private_letter': '私信', 'program_error_hint': '程序出错，请稍后再试', 'province_city_area': '省市区',
    'pwd_updated_success': '密码修改成功', 'register_fail': '注册失败', 'register_success': '注册成功',
    'remove_friend': '删除好友', 'remove_friend_hint': '确定删除该好友吗？', 'remove_friend_successful': '已删除好友',
    'reply_message_title': '回复消息', 'right_bracket': '）', 'save_2': '%s', 'send_message': '发消息',
    'set_password': '设置密码', 'setting': '设置', 'shopping_car': '购物车', 'sign': '签到', 'sign_successful': '签到成功',
    'spacing': ' ', 'store': '店铺', 'str_instructions': '玩法说明', 'str_yyg_grablist': '夺宝记录',
    'str_yyg_help': '帮助', 'str_yyg_lt': '一元夺宝', 'stranger': '陌生人', 'sure': '确定', 'sure_order': '确认订单',
    'system_settings': '系统设置', 'times_sign': '×', 'userid_found': '已找到用户', 'value': '晋享豆',
    'verify_success': '验证成功', 'yuan_sign': '¥',
}

COLORS = {
    'backGroundColor': '#FFF5F5F5', 'background': '#FFF5F5F5', 'background_black': '#FF333333', 'black': '#FF000000',
    'clickBackGroundColor': '#FFFFEBEE', 'clickTextColor': '#FFE53935', 'colorGray': '#FF999999',
    'content': '#FF333333', 'content1': '#FF666666', 'content2': '#FF999999', 'deposit_blue': '#FF2196F3',
    'devide_line_color': '#FFE5E5E5', 'divider': '#FFE5E5E5', 'divider_light': '#FFF0F0F0',
    'first_goods_title': '#FFE53935', 'font_black': '#FF333333', 'font_gray': '#FF999999', 'font_red': '#FFE53935',
    'gas_black': '#FF333333', 'gas_gray': '#FF999999', 'green': '#FF4CAF50', 'head_title_font': '#FF333333',
    'integral_text_color': '#FFFF9800', 'lingqu': '#FFE53935', 'oil_status_bar_bg': '#FFD32F2F',
    'orange': '#FFFF9800', 'red': '#FFE53935', 'report_solid': '#FFBDBDBD', 'right_red': '#FFE53935',
    'send_background_color': '#FF43A047', 'spike_background_color': '#FFE53935', 'spike_gray_color': '#FF9E9E9E',
    'style_background': '#FFF5F5F5', 'style_red': '#FFE53935', 'textColor': '#FF333333', 'text_color': '#FF333333',
    'transparent': '#00000000', 'transparent_white': '#80FFFFFF', 'wallet_bg_red': '#FFE53935', 'white': '#FFFFFFFF',
}

COLOR_WORDS = [('white', '#FFFFFFFF'), ('black', '#FF333333'), ('red', '#FFE53935'), ('green', '#FF4CAF50'),
               ('blue', '#FF2196F3'), ('orange', '#FFFF9800'), ('yellow', '#FFFFC107'), ('gray', '#FF9E9E9E'),
               ('grey', '#FF9E9E9E'), ('hui', '#FF9E9E9E'), ('hong', '#FFE53935'), ('transparent', '#00000000')]


def color_for(name):
    if name in COLORS:
        return COLORS[name]
    low = name.lower()
    for w, c in COLOR_WORDS:
        if w in low:
            return c
    return '#FF757575'


def escape_string(s):
    s = s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;')
    s = s.replace('\\', '\\\\').replace("'", "\\'").replace('"', '\\"')
    if s[:1] in ('@', '?'):
        s = '\\' + s
    return s


STYLES = OrderedDict([
    ('AppTheme', ('Theme.AppCompat.Light.NoActionBar', [
        ('colorPrimary', '@color/red'), ('colorPrimaryDark', '@color/red'), ('colorAccent', '@color/orange'),
        ('android:windowBackground', '@color/white')])),
    ('Dialog', ('Theme.AppCompat.Light.Dialog', 'dialog')),
    ('DialogRobSelect', ('Theme.AppCompat.Light.Dialog', 'dialog')),
    ('DialogStyleBottom', ('Theme.AppCompat.Light.Dialog', 'bottom')),
    ('FullDialog', ('Theme.AppCompat.Light.Dialog', 'full')),
    ('NoBorderDialog', ('Theme.AppCompat.Light.Dialog', 'dialog')),
    ('ShopTabDialog', ('Theme.AppCompat.Light.Dialog', 'bottom')),
    ('YJBLDialog', ('Theme.AppCompat.Light.Dialog', 'dialog')),
    ('ActionSheetDialogStyle', ('Theme.AppCompat.Light.Dialog', 'bottom')),
    ('DialogSelectPicturesButton', ('Theme.AppCompat.Light.Dialog', 'bottom')),
    ('Dialog_FullScreen', ('Theme.AppCompat.Light.Dialog', 'full')),
    ('dialog1', ('Theme.Design.Light.BottomSheetDialog', [('android:windowBackground', '@android:color/transparent')])),
    ('AnimationFade', (None, 'anim')),
    ('AnimationFade1', (None, 'anim')),
    ('AnimationPreview', (None, 'anim')),
    ('SelectPicture', (None, 'anim')),
    ('anim_bootom_in_out', (None, 'anim')),
    ('text_big', ('TextAppearance.AppCompat', [('android:textSize', '18sp'), ('android:textColor', '@color/red')])),
    ('text_small', ('TextAppearance.AppCompat', [('android:textSize', '12sp'), ('android:textColor', '@color/content1')])),
])
DIALOG_ITEMS = [('android:windowNoTitle', 'true'), ('windowNoTitle', 'true'), ('android:windowFrame', '@null'),
                ('android:windowIsFloating', 'true'), ('android:windowBackground', '@android:color/transparent'),
                ('android:backgroundDimEnabled', 'true')]
ANIM_ITEMS = [('android:windowEnterAnimation', '@android:anim/fade_in'),
              ('android:windowExitAnimation', '@android:anim/fade_out')]
STYLE_KINDS = {
    'dialog': DIALOG_ITEMS,
    'bottom': DIALOG_ITEMS + ANIM_ITEMS + [('android:windowAnimationStyle', '@style/AnimationFade')],
    'full': [('android:windowNoTitle', 'true'), ('windowNoTitle', 'true'), ('android:windowIsFloating', 'false'),
             ('android:windowFullscreen', 'true'), ('android:windowBackground', '@android:color/transparent'),
             ('android:backgroundDimEnabled', 'true')],
    'anim': ANIM_ITEMS,
}
# names served by the AndroidX resources (R.style.Widget_AppCompat_ProgressBar_Horizontal and the like)
FROM_LIBRARIES = {'style': {'Widget_AppCompat_ProgressBar_Horizontal'}}


def style_xml_name(rname):
    return rname


# ---------------------------------------------------------------------------
# drawables, anim, raw
# ---------------------------------------------------------------------------

PALETTE = ['#FFE53935', '#FF1E88E5', '#FF43A047', '#FFFB8C00', '#FF8E24AA', '#FF00897B', '#FF6D4C41',
           '#FF3949AB', '#FFC0CA33', '#FFD81B60', '#FF00ACC1', '#FF5E35B1']
ACTIVE = re.compile(r'(selected|checked|_true|_on$|_yes$|collected|watched|liked|geted|_focused|pressed|^select_red)')
INACTIVE = re.compile(r'(unselect|unchecked|_false|_off$|_no$|no_select|not_|_gray$|_gray_|gray|grey|hui)')
BACKGROUND = re.compile(r'(^bg_|_bg$|_bg_|button|btn|stoke|stroke|rim|radius|fillet|kuang|^rl_bg|background|_back$|window|style)')
ROUND = re.compile(r'(ball|point|circle|dot|indicator)')


def name_color(name):
    low = name.lower()
    for w, c in (('white', '#FFFFFFFF'), ('red', '#FFE53935'), ('hong', '#FFE53935'), ('green', '#FF43A047'),
                 ('blue', '#FF1E88E5'), ('orange', '#FFFB8C00'), ('black', '#FF424242'), ('gray', '#FF9E9E9E'),
                 ('grey', '#FF9E9E9E'), ('hui', '#FF9E9E9E')):
        if w in low:
            return c
    if ACTIVE.search(low):
        return '#FFE53935'
    if INACTIVE.search(low):
        return '#FFBDBDBD'
    h = zlib.crc32(name.encode()) % len(PALETTE)
    return PALETTE[h]


def tint(c, f=0.8):
    """Mix an #AARRGGBB colour towards white (f = share of white)."""
    a, r, g, b = (int(c[i:i + 2], 16) for i in (1, 3, 5, 7))
    r, g, b = (int(x + (255 - x) * f) for x in (r, g, b))
    return '#%02X%02X%02X%02X' % (a, r, g, b)


def shape_xml(name, indent='', with_ns=True, color=None):
    c = color or name_color(name)
    ns = ' xmlns:android="%s"' % ANDROID_NS if with_ns else ''
    low = name.lower()
    lines = []
    if BACKGROUND.search(low):
        fill = '#FFFFFFFF' if c == '#FFFFFFFF' else tint(c, 0.85)
        stroke = '#FFBDBDBD' if c == '#FFFFFFFF' else c
        lines.append('<shape%s android:shape="rectangle">' % ns)
        lines.append('    <solid android:color="%s" />' % fill)
        lines.append('    <stroke android:width="1dp" android:color="%s" />' % stroke)
        lines.append('    <corners android:radius="4dp" />')
    else:
        kind = 'oval' if ROUND.search(low) else 'rectangle'
        lines.append('<shape%s android:shape="%s">' % (ns, kind))
        lines.append('    <solid android:color="%s" />' % c)
        if c == '#FFFFFFFF':
            lines.append('    <stroke android:width="1dp" android:color="#FFBDBDBD" />')
        lines.append('    <size android:width="24dp" android:height="24dp" />')
    lines.append('</shape>')
    return '\n'.join(indent + l for l in lines)


def selector_xml(name):
    base = name_color(name)
    if base in ('#FFE53935',):
        base = '#FF1E88E5'
    out = ['<selector xmlns:android="%s">' % ANDROID_NS]
    for state, col in (('android:state_checked="true"', '#FFE53935'), ('android:state_selected="true"', '#FFE53935'),
                       ('android:state_pressed="true"', '#FF757575'), ('android:state_enabled="false"', '#FFBDBDBD'),
                       ('', base)):
        out.append('    <item%s>' % ((' ' + state) if state else ''))
        out.append(shape_xml(name + '_state', '        ', False, col))
        out.append('    </item>')
    out.append('</selector>')
    return '\n'.join(out)


def animation_list_xml(name):
    out = ['<animation-list xmlns:android="%s" android:oneshot="false">' % ANDROID_NS]
    for col in ('#FFE53935', '#FFFB8C00', '#FF1E88E5'):
        out.append('    <item android:duration="200">')
        out.append(shape_xml('frame', '        ', False, col))
        out.append('    </item>')
    out.append('</animation-list>')
    return '\n'.join(out)


def png_bytes(color, size=48):
    a, r, g, b = (int(color[i:i + 2], 16) for i in (1, 3, 5, 7))
    row = b'\x00' + bytes((r, g, b, a)) * size
    raw = row * size

    def chunk(typ, data):
        c = struct.pack('>I', len(data)) + typ + data
        return c + struct.pack('>I', zlib.crc32(typ + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)) +
            chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def wav_beep():
    rate, secs, freq = 8000, 0.12, 880
    n = int(rate * secs)
    import math
    data = bytes(int(128 + 90 * math.sin(2 * math.pi * freq * i / rate)) for i in range(n))
    fmt = struct.pack('<HHIIHH', 1, 1, rate, rate, 1, 8)
    body = b'WAVE' + b'fmt ' + struct.pack('<I', len(fmt)) + fmt + b'data' + struct.pack('<I', len(data)) + data
    return b'RIFF' + struct.pack('<I', len(body)) + body


ANIMS = {
    'slide_in_left': ('<translate xmlns:android="%s"\n    android:duration="300"\n'
                      '    android:fromXDelta="-100%%p"\n    android:toXDelta="0" />' % ANDROID_NS),
    'slide_out_right': ('<translate xmlns:android="%s"\n    android:duration="300"\n'
                        '    android:fromXDelta="0"\n    android:toXDelta="100%%p" />' % ANDROID_NS),
}


def drawable_kinds(srcs, names):
    """name -> 'png' | 'anim' | 'selector' | 'shape'."""
    kinds = {}
    for s in srcs:
        t = s.text
        for m in re.finditer(r'R\s*\.\s*drawable\s*\.\s*(\w+)', t):
            st = stmt_start(t, m.start())
            en = t.find(';', m.end())
            stmt = t[st:en if en > 0 else m.end() + 100]
            if re.search(r'decodeResource|BitmapDrawable|displayImage\s*\(\s*R\s*\.\s*drawable', stmt):
                kinds[m.group(1)] = 'png'
        for m in re.finditer(r'\(\s*AnimationDrawable\s*\)\s*(\w+)\s*\.\s*get(?:Drawable|Background)\s*\(', t):
            var = m.group(1)
            for mm in re.finditer(r'\b' + re.escape(var) + r'\s*\.\s*set(?:ImageResource|BackgroundResource)\s*\(\s*'
                                  r'R\s*\.\s*drawable\s*\.\s*(\w+)', t):
                kinds[mm.group(1)] = 'anim'
    for n in names:
        if n not in kinds:
            low = n.lower()
            if low.endswith('_selector') or low.endswith('_check') or low.endswith('_style') or 'selector' in low:
                kinds[n] = 'selector'
            else:
                kinds[n] = 'shape'
    return kinds


# ---------------------------------------------------------------------------
# output
# ---------------------------------------------------------------------------

class Out:
    def __init__(self):
        self.written = []
        self.skipped = []

    def write(self, rel, content, binary=False):
        path = os.path.join(RES, rel)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        if os.path.exists(path):
            if binary:
                with open(path, 'rb') as f:
                    if f.read() == content:
                        self.written.append(rel)
                        return
                self.skipped.append(rel)
                return
            with open(path, encoding='utf-8', errors='replace') as f:
                old = f.read()
            if MARK not in old:
                self.skipped.append(rel)
                return
            if old == content:
                self.written.append(rel)
                return
        with open(path, 'wb' if binary else 'w', **({} if binary else {'encoding': 'utf-8'})) as f:
            f.write(content)
        self.written.append(rel)


def values_file(body_lines):
    return '\n'.join(['<?xml version="1.0" encoding="utf-8"?>', MARK, '<resources>'] + body_lines + ['</resources>']) + '\n'


def build(verbose=True):
    res = read_resources_md()
    srcs = load_sources()
    ci = ClassIndex(srcs + load_sources((STUBS,)))   # stand-ins tell what their views extend
    an = Analyzer(srcs, ci, res.get('layout', []))
    an.resolve()
    model = Model(an, ci, res.get('layout', []))
    for name, blay in binding_layouts(srcs, ci).items():
        old = model.layouts.get(name)
        if old is not None:
            have = {v.id for v in blay.views.values() if v.id}
            for v in old.views.values():
                if v.id not in have:
                    blay.views[v.id] = v
            blay.content, blay.item = old.content, old.item
        if name.endswith('_adapter'):
            blay.item = True
        elif name.startswith('activity_') or name.endswith('_fragment'):
            blay.content = True
        model.layouts[name] = blay
    if 'activity_sure' in model.layouts and any(s.rel.endswith('module/order/SureOrderFragment.kt') for s in srcs):
        # SureActivity shows the order-confirmation fragment (its navigation host is not in the tree)
        model.layouts['activity_sure'].extra_children.append([
            '<fragment',
            '    android:id="@+id/sure_order_host"',
            '    android:name="com.garteno.jxqz.module.order.SureOrderFragment"',
            '    android:layout_width="match_parent"',
            '    android:layout_height="match_parent" />'])
    return res, srcs, ci, an, model


def generate(verbose=True):
    res, srcs, ci, an, model = build(verbose)
    out = Out()
    writer = LayoutWriter(ci)
    declared_ids = set()
    layout_files = set()
    for name, lay in model.layouts.items():
        xml = writer.layout_xml(lay)
        declared_ids.update(re.findall(r'@\+id/(\w+)', xml))
        out.write('layout/%s.xml' % name, xml)
        layout_files.add('%s.xml' % name)
    # layouts carrying this script's mark that it no longer writes (left in place: someone may have copied one)
    ldir = os.path.join(RES, 'layout')
    for f in sorted(os.listdir(ldir)):
        if f not in layout_files:
            with open(os.path.join(ldir, f), encoding='utf-8', errors='replace') as fh:
                if MARK in fh.read() and verbose:
                    print('note: layout/%s has the generator mark but is not generated any more' % f)
    # values
    ids = [i for i in res.get('id', []) if i not in declared_ids]
    out.write('values/ids.xml', values_file(['    <item type="id" name="%s" />' % i for i in ids]))
    strings = []
    names = list(res.get('string', []))
    if 'app_name' not in names:
        names.insert(0, 'app_name')
    for n in names:
        txt = STRINGS.get(n)
        if txt is None:
            txt = label_for(n)
        fmt = ' formatted="false"' if '%' in txt and txt.count('%') > 1 else ''
        strings.append('    <string name="%s"%s>%s</string>' % (n, fmt, escape_string(txt)))
    out.write('values/strings.xml', values_file(strings))
    out.write('values/colors.xml', values_file(
        ['    <color name="%s">%s</color>' % (n, color_for(n)) for n in res.get('color', [])]))
    out.write('values/dimens.xml', values_file([
        '    <!-- placeholder image size and text padding in the generated layouts -->',
        '    <dimen name="genres_image_size">40dp</dimen>',
        '    <dimen name="genres_text_padding">4dp</dimen>']))
    styles = []
    lib_styles = FROM_LIBRARIES.get('style', set())
    style_names = [n for n in STYLES if n == 'AppTheme'] + [n for n in res.get('style', []) if n not in lib_styles]
    for n in style_names:
        parent, kind = STYLES.get(n, (None, None))
        if kind is None:
            if 'dialog' in n.lower():
                parent, kind = 'Theme.AppCompat.Light.Dialog', 'dialog'
            elif 'anim' in n.lower():
                parent, kind = None, 'anim'
            elif n.lower().startswith('text'):
                parent, kind = 'TextAppearance.AppCompat', [('android:textSize', '14sp')]
            else:
                parent, kind = 'Theme.AppCompat.Light.NoActionBar', []
        items = STYLE_KINDS[kind] if isinstance(kind, str) else kind
        styles.append('    <style name="%s"%s>' % (n, (' parent="%s"' % parent) if parent else ''))
        for k, v in items:
            styles.append('        <item name="%s">%s</item>' % (k, v))
        styles.append('    </style>')
    out.write('values/styles.xml', values_file(styles))
    for kind in ('array', 'dimen', 'integer', 'bool', 'plurals'):
        if res.get(kind):
            raise SystemExit('resources.md lists R.%s names; genres.py does not generate them yet' % kind)
    # anim, raw
    for n in res.get('anim', []):
        body = ANIMS.get(n) or ('<alpha xmlns:android="%s"\n    android:duration="300"\n'
                                '    android:fromAlpha="0"\n    android:toAlpha="1" />' % ANDROID_NS)
        out.write('anim/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n%s\n%s\n' % (MARK, body))
    for n in res.get('raw', []):
        out.write('raw/%s.wav' % n, wav_beep(), binary=True)
    # drawables
    dnames = res.get('drawable', [])
    kinds = drawable_kinds(srcs, dnames)
    for n in dnames:
        k = kinds.get(n, 'shape')
        if k == 'png':
            out.write('drawable/%s.png' % n, png_bytes(name_color(n)), binary=True)
            continue
        body = {'anim': animation_list_xml, 'selector': selector_xml}.get(k, shape_xml)(n)
        out.write('drawable/%s.xml' % n, '<?xml version="1.0" encoding="utf-8"?>\n%s\n%s\n' % (MARK, body))
    for n in res.get('mipmap', []) or []:
        out.write('mipmap-mdpi/%s.png' % n, png_bytes(name_color(n)), binary=True)
    out.write('mipmap-mdpi/ic_launcher.png', png_bytes('#FFE53935'), binary=True)
    if verbose:
        print('wrote %d files under %s' % (len(out.written), RES))
        if out.skipped:
            print('left alone (not generated by this script): ' + ', '.join(out.skipped))
    return res, an, model, out


def run_aapt(with_aars=True):
    """Run aapt like the build does; returns (ok, output, R.java text)."""
    tmp = tempfile.mkdtemp(prefix='genres-')
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    if not os.path.exists(manifest):
        manifest = os.path.join(tmp, 'AndroidManifest.xml')
        with open(manifest, 'w') as f:
            f.write('<manifest xmlns:android="%s" package="%s"/>\n' % (ANDROID_NS, PKG))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK, '-S', RES]
    aar_dir = os.path.join(ROOT, 'target', 'aar')
    if with_aars and os.path.isdir(aar_dir):
        for d in sorted(os.listdir(aar_dir)):
            r = os.path.join(aar_dir, d, 'res')
            if os.path.isdir(r) and os.listdir(r):
                cmd += ['-S', r]
    cmd += ['-J', tmp, '-F', os.path.join(tmp, 'res.ap_')]
    p = subprocess.run(cmd, capture_output=True, text=True)
    rjava = ''
    rpath = os.path.join(tmp, *PKG.split('.'), 'R.java')
    if os.path.exists(rpath):
        with open(rpath, encoding='utf-8') as f:
            rjava = f.read()
    shutil.rmtree(tmp, ignore_errors=True)
    return p.returncode == 0, p.stdout + p.stderr, rjava


def check(res, with_aars=True):
    ok, log, rjava = run_aapt(with_aars)
    if not ok:
        print(log[-6000:])
        print('aapt FAILED')
        return False
    have = defaultdict(set)
    for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
        have[m.group(1)].update(re.findall(r'public static (?:final )?int(?:\[\])? (\w+)\s*=', m.group(2)))
    missing = []
    for typ, names in res.items():
        if typ not in ('layout', 'id', 'string', 'color', 'drawable', 'style', 'anim', 'raw', 'mipmap', 'xml',
                       'menu', 'navigation', 'font', 'integer', 'bool', 'dimen', 'array', 'styleable', 'attr',
                       'plurals', 'animator', 'interpolator', 'transition'):
            continue
        for n in names:
            if n not in have.get(typ, ()):
                missing.append('R.%s.%s' % (typ, n))
    warn = [l for l in log.splitlines() if 'warning' in l.lower()]
    print('aapt ok%s; %d warnings' % (' (with AndroidX resources)' if with_aars else '', len(warn)))
    if missing:
        print('MISSING from R.java: ' + ' '.join(missing))
        return False
    total = sum(len(v) for k, v in res.items())
    print('R.java has all %d names listed in resources.md' % total)
    return True


INFLATE_TEST = r"""
package genres;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Inflates every generated layout; view classes not on the class path yet are replaced by their base class. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InflateAllTest {
    @Test
    public void inflateAll() throws Exception {
        final Properties fallback = new Properties();
        fallback.load(new FileReader(System.getProperty("genres.dir") + "/fallback.properties"));
        Context base = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.garteno.jxqz.R.style.AppTheme);
        LayoutInflater inf = LayoutInflater.from(base).cloneInContext(base);
        final Set<String> substituted = new TreeSet<>();
        inf.setFactory2(new LayoutInflater.Factory2() {
            public View onCreateView(View parent, String name, Context ctx, AttributeSet attrs) {
                if (!name.contains(".")) return null;
                try {
                    Class.forName(name, false, getClass().getClassLoader());
                    return null;
                } catch (Throwable e) {
                    String b = fallback.getProperty(name);
                    if (b == null) return null;
                    substituted.add(name);
                    try {
                        return LayoutInflater.from(ctx).createView(b, null, attrs);
                    } catch (Exception ex) {
                        throw new RuntimeException(ex);
                    }
                }
            }
            public View onCreateView(String name, Context ctx, AttributeSet attrs) {
                return onCreateView(null, name, ctx, attrs);
            }
        });
        int ok = 0, bad = 0;
        StringBuilder sb = new StringBuilder();
        for (Field f : com.garteno.jxqz.R.layout.class.getFields()) {
            String n = f.getName();
            if (!new File(System.getProperty("genres.res") + "/layout/" + n + ".xml").exists()) continue;
            try {
                inf.inflate(f.getInt(null), new FrameLayout(base), false);
                ok++;
            } catch (Throwable t) {
                Throwable c = t;
                while (c.getCause() != null) c = c.getCause();
                if (c instanceof ClassNotFoundException && c.getMessage().contains("android.view.fragment")) {
                    ok++;  // <fragment> needs a FragmentActivity's inflater
                    continue;
                }
                bad++;
                sb.append("  ").append(n).append(": ").append(c).append('\n');
            }
        }
        System.out.println("GENRES inflated " + ok + " layouts, " + bad + " failed");
        System.out.print(sb);
        System.out.println("GENRES stood in for classes not on the class path: " + substituted);
    }
}
"""


def inflate_check(model):
    """Inflate every layout under Robolectric (needs the lead's build: target/cp.txt, target/aar)."""
    cp_file = os.path.join(ROOT, 'target', 'cp.txt')
    if not os.path.exists(cp_file):
        print('--inflate needs target/cp.txt from the Maven build')
        return False
    tmp = tempfile.mkdtemp(prefix='genres-inflate-')
    ci = model.ci
    used = set()
    for f in os.listdir(os.path.join(RES, 'layout')):
        with open(os.path.join(RES, 'layout', f), encoding='utf-8') as fh:
            used.update(re.findall(r'<([a-z]\w*(?:\.\w+)+)\b', fh.read()))
    with open(os.path.join(tmp, 'fallback.properties'), 'w') as fh:
        for fq in sorted(used):
            b = next((c for c in ci.chain(fq)[1:] if c.startswith(('android.', 'androidx.', 'com.google.android.'))),
                     'android.widget.LinearLayout' if ci.is_group(fq) else 'android.view.View')
            fh.write('%s=%s\n' % (fq, CONCRETE_FOR.get(b, b)))
    manifest = os.path.join(tmp, 'AndroidManifest.xml')
    with open(manifest, 'w') as fh:
        fh.write('<manifest xmlns:android="%s" package="%s">\n    <application android:theme="@style/AppTheme" />\n'
                 '</manifest>\n' % (ANDROID_NS, PKG))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK, '-S', RES]
    pkgs = []
    aar_dir = os.path.join(ROOT, 'target', 'aar')
    for d in sorted(os.listdir(aar_dir)):
        r = os.path.join(aar_dir, d, 'res')
        if os.path.isdir(r) and os.listdir(r):
            cmd += ['-S', r]
        mf = os.path.join(aar_dir, d, 'AndroidManifest.xml')
        if os.path.exists(mf):
            m = re.search(r'package="([^"]+)"', open(mf, encoding='utf-8', errors='replace').read())
            if m and m.group(1) not in pkgs and m.group(1) != PKG:
                pkgs.append(m.group(1))
    gen = os.path.join(tmp, 'gen')
    cmd += ['--extra-packages', ':'.join(pkgs), '-J', gen, '-F', os.path.join(tmp, 'res.ap_')]
    os.makedirs(gen)
    subprocess.run(cmd, check=True, capture_output=True)
    cls = os.path.join(tmp, 'cls')
    os.makedirs(os.path.join(cls, 'com', 'android', 'tools'))
    with open(os.path.join(cls, 'com', 'android', 'tools', 'test_config.properties'), 'w') as fh:
        fh.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                 % (manifest, os.path.join(tmp, 'res.ap_'), PKG))
    src = os.path.join(tmp, 'InflateAllTest.java')
    with open(src, 'w') as fh:
        fh.write(INFLATE_TEST)
    with open(cp_file) as fh:
        cp = fh.read().strip()
    rfiles = [os.path.join(dp, f) for dp, dn, fn in os.walk(gen) for f in fn if f == 'R.java']
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', cls, '-cp', cp] + rfiles + [src], check=True)
    full_cp = ':'.join([cls, os.path.join(ROOT, 'target', 'test-classes'), os.path.join(ROOT, 'target', 'classes'), cp])
    p = subprocess.run(['java', '-Dgenres.dir=' + tmp, '-Dgenres.res=' + RES, '-cp', full_cp,
                        'org.junit.runner.JUnitCore', 'genres.InflateAllTest'], capture_output=True, text=True)
    lines = [l[l.find('GENRES'):] if 'GENRES' in l else l for l in p.stdout.splitlines()
             if ('GENRES' in l or l.startswith('  ')) and not l.startswith('  at')]
    print('\n'.join(lines) if lines else p.stdout[-3000:] + p.stderr[-3000:])
    shutil.rmtree(tmp, ignore_errors=True)
    return p.returncode == 0 and any(' 0 failed' in l for l in lines)


def report(model):
    print('ids whose view class is a guess (no cast, declaration or typed call in the code):')
    for lay, vid in model.guessed:
        print('  %s: %s' % (lay, vid))
    if model.conflicts:
        print('ids the code uses as two unrelated classes (first kept):')
        for c in model.conflicts:
            print('  %s: %s %s / %s' % c)
    placed = set()
    for f in os.listdir(os.path.join(RES, 'layout')):
        with open(os.path.join(RES, 'layout', f), encoding='utf-8', errors='replace') as fh:
            placed.update(re.findall(r'@\+id/(\w+)', fh.read()))
    un = [lk for lk in model.an.unresolved if lk.id not in placed]
    if un:
        print('lookups whose layout could not be worked out (their ids are in values/ids.xml):')
        for lk in un:
            print('  %s:%d R.id.%s' % (lk.src.rel, lk.src.line_of(lk.pos), lk.id))
    # view classes named in the layouts that are neither in the tree nor on the class path
    used = defaultdict(set)
    for f in sorted(os.listdir(os.path.join(RES, 'layout'))):
        with open(os.path.join(RES, 'layout', f), encoding='utf-8', errors='replace') as fh:
            for m in re.finditer(r'<([a-z][\w]*(?:\.[\w]+)+)\b', fh.read()):
                used[m.group(1)].add(f[:-4])
    classes = os.path.join(ROOT, 'target', 'classes')
    missing = []
    for fq in sorted(used):
        rel = fq.replace('.', '/')
        found = any(os.path.exists(os.path.join(b, rel + ext)) for b, ext in
                    ((SRC, '.java'), (SRC, '.kt'), (STUBS, '.java'), (STUBS, '.kt'), (classes, '.class')))
        if not found:
            missing.append(fq)
    if missing:
        print('view classes the layouts name that are not in the tree or target/classes yet:')
        for fq in missing:
            print('  %s (%d layouts)' % (fq, len(used[fq])))


def main():
    args = sys.argv[1:]
    res, an, model, out = generate()
    model.an = an
    ok = True
    if '--check' in args:
        ok = check(res, with_aars='--no-aars' not in args)
        if ok and '--no-aars' not in args and os.path.isdir(os.path.join(ROOT, 'target', 'aar')):
            pass
    if '--report' in args:
        report(model)
    if '--inflate' in args:
        ok = inflate_check(model) and ok
    sys.exit(0 if ok else 1)


if __name__ == '__main__':
    main()
