#!/usr/bin/env python3
"""Build step (run by the pom in generate-sources): puts the AARs' classes on the class path, compiles the app's and
the libraries' resources with Debian's aapt into target/resources.ap_ and the R classes, and writes Robolectric's
test_config.properties. Library resources that aapt v1 rejects are rewritten on copies (see shared BUILD-NOTES)."""
import glob, os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'top.valvanix.spptool'
# Packages of this project that read R under their own name.
OWN_PACKAGES = ['tech.pd.btspp', 'top.valvanix.spp']


def unpack_classes(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith('/'):
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            data = z.read(n)
            if n.startswith('META-INF/services/') and os.path.exists(out):
                with open(out, 'ab') as f:
                    f.write(b'\n' + data)
            else:
                with open(out, 'wb') as f:
                    f.write(data)


def extract_aars(kind, classes_dir, skip=()):
    found = []
    for aar in sorted(glob.glob(os.path.join(target, 'aars', kind, '*.aar'))):
        stem = os.path.basename(aar)[:-4]
        if stem in skip:
            continue
        dest = os.path.join(target, 'aar-x', stem)
        if not os.path.isdir(dest):
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
        for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
            if os.path.exists(jar):
                unpack_classes(jar, classes_dir)
        found.append((stem, dest))
    return found


def package_of(aar_dir):
    manifest = os.path.join(aar_dir, 'AndroidManifest.xml')
    if not os.path.exists(manifest):
        return None
    m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
    return m.group(1) if m else None


DROPPED = re.compile(r'-v3[1-9]\b|-v[4-9][0-9]\b')


def rewrite_library_res(libs):
    """Copies each library's res/ with the rewrites aapt v1 needs; returns the copies' folders."""
    out_root = os.path.join(target, 'lib-res')
    shutil.rmtree(out_root, ignore_errors=True)
    macros, copies, dropped_colors, kept_colors = {}, [], set(), set()
    for stem, d in libs:
        res = os.path.join(d, 'res')
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
                macros[name] = value
    for stem, d in libs:
        res = os.path.join(d, 'res')
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        dest = os.path.join(out_root, stem)
        for folder in os.listdir(res):
            src_folder = os.path.join(res, folder)
            colors = kept_colors
            if DROPPED.search(folder):
                colors = dropped_colors
            for f in os.listdir(src_folder):
                text = open(os.path.join(src_folder, f), 'rb').read()
                if f.endswith('.xml'):
                    t = text.decode('utf-8')
                    if folder.startswith('values'):
                        colors.update(re.findall(r'<color name="([^"]+)"', t))
                    if colors is dropped_colors:
                        continue
                    t = rewrite_xml(folder, t, macros)
                    text = t.encode('utf-8')
                elif colors is dropped_colors:
                    continue
                os.makedirs(os.path.join(dest, folder), exist_ok=True)
                with open(os.path.join(dest, folder, f), 'wb') as fh:
                    fh.write(text)
        copies.append(dest)
    missing = sorted(dropped_colors - kept_colors)
    if missing:
        fill = os.path.join(out_root, '_placeholders', 'values')
        os.makedirs(fill, exist_ok=True)
        with open(os.path.join(fill, 'colors.xml'), 'w') as fh:
            fh.write('<resources>\n' + ''.join(f'  <color name="{c}">#FF808080</color>\n' for c in missing)
                     + '</resources>\n')
        copies.append(os.path.dirname(fill))
    return copies


def rewrite_xml(folder, t, macros):
    t = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', t)
    t = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
    if folder.startswith('values'):
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', t)
        t = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item name="\1" type="id"/>', t)
        t = re.sub(r'<attr([^>]*?) format="[^"]*"([^>]*name="android:[^"]+")', r'<attr\1\2', t)
        t = re.sub(r'<attr([^>]*name="android:[^"]+"[^>]*?) format="[^"]*"', r'<attr\1', t)
        t = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
        t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    else:
        t = t.replace('"@id/', '"@+id/')
    return t


def write_sub_r(r_java, packages, gen):
    text = open(r_java, encoding='utf-8').read()
    text = text.replace('public static final class', 'public static class')
    with open(r_java, 'w', encoding='utf-8') as fh:
        fh.write(text)
    nested = re.findall(r'public static class (\w+) \{', text)
    for pkg in sorted(set(packages)):
        if not pkg or pkg == APP_PACKAGE:
            continue
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        body = ''.join(f'    public static class {n} extends {APP_PACKAGE}.R.{n} {{}}\n' for n in nested)
        with open(os.path.join(d, 'R.java'), 'w') as fh:
            fh.write(f'package {pkg};\n\n/** The app R under the package {pkg} reads. */\npublic final class R {{\n{body}}}\n')


def main():
    os.makedirs(os.path.join(target, 'classes'), exist_ok=True)
    os.makedirs(os.path.join(target, 'test-classes'), exist_ok=True)
    libs = extract_aars('main', os.path.join(target, 'classes'))
    extract_aars('test', os.path.join(target, 'test-classes'), skip={s for s, _ in libs})
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '-M',
           os.path.join(base, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-S', os.path.join(base, 'src/main/res')]
    for d in rewrite_library_res(libs):
        cmd += ['-S', d]
    assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    apk = os.path.join(target, 'resources.ap_')
    cmd += ['-F', apk, '-J', gen]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(1)
    r_java = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    write_sub_r(r_java, OWN_PACKAGES + [package_of(d) for _, d in libs], gen)
    props = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, 'test_config.properties'), 'w') as fh:
        fh.write(f'android_merged_manifest={base}/src/main/AndroidManifest.xml\n'
                 f'android_resource_apk={apk}\nandroid_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    main()
