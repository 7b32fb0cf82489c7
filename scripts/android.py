#!/usr/bin/env python3
"""Android steps Maven has no plugin for: unpack the aars and run Debian's aapt.

usage: android.py PROJECT_DIR FRAMEWORK_RES_APK

- each target/aar/*.aar: classes.jar and libs/*.jar unpacked into target/classes
  (androidx.test aars into target/test-classes), res/ copied to target/aar-res/<aar>
  and made readable for aapt v1 against the API 29 framework;
- aapt: R.java for the app, com.calnobex.framework and every library package with
  resources into target/generated-sources/r, and target/resources.ap_ for Robolectric.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

APP_PACKAGE = 'com.calnobex.babylight'
OWN_PACKAGES = ['com.calnobex.framework']

project, framework = sys.argv[1], sys.argv[2]
target = os.path.join(project, 'target')
res_root = os.path.join(target, 'aar-res')


def unpack_classes(aar, into):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                jar = os.path.join(target, 'aar-jars', os.path.basename(aar) + '-' + name.replace('/', '_'))
                os.makedirs(os.path.dirname(jar), exist_ok=True)
                with open(jar, 'wb') as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if entry.startswith('META-INF/') and not entry.endswith('.kotlin_module'):
                            continue
                        j.extract(entry, into)


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+)', out))


def fix_values(text, known):
    """values/*.xml of a library, as aapt v1 reads them."""
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    for name, value in macros.items():
        text = text.replace('@macro/' + name + '<', value + '<').replace('"@macro/' + name + '"', '"' + value + '"')
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="fraction">\2</item>', text)

    def styleable_attr(m):
        name = m.group(1)
        return m.group(0) if name in known else '<attr name="android_%s" format="float"/>' % name
    text = re.sub(r'<attr name="android:(\w+)"\s*/>', styleable_attr, text)
    text = re.sub(r'<attr name="android:(\w+)"\s*>\s*</attr>', styleable_attr, text)

    def style_item(m):
        return m.group(0) if m.group(1) in known else ''
    return re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>', style_item, text)


def fix_xml(text, known):
    """layouts, drawables, colours ... of a library."""
    text = re.sub(r'"@id/', '"@+id/', text)
    return re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else '', text)


def copy_res(aar, known):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(res_root, name)
    with zipfile.ZipFile(aar) as z:
        entries = [e for e in z.namelist() if e.startswith('res/') and not e.endswith('/')]
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        if not entries:
            return None
        for entry in entries:
            folder = entry.split('/')[1]
            version = re.search(r'-v(\d+)$', folder)
            if version and int(version.group(1)) >= 30:
                continue
            path = os.path.join(dest, entry[4:])
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = z.read(entry)
            if entry.endswith('.xml'):
                text = data.decode('utf-8')
                text = fix_values(text, known) if folder.startswith('values') else fix_xml(text, known)
                data = text.encode('utf-8')
            with open(path, 'wb') as f:
                f.write(data)
    return re.search(r'package="([^"]+)"', manifest).group(1)


def main():
    stamp = os.path.join(target, 'aar-res.done')
    aars = sorted(glob.glob(os.path.join(target, 'aar', '*.aar')))
    packages = []
    fresh = not os.path.exists(stamp) or any(os.path.getmtime(a) > os.path.getmtime(stamp) for a in aars)
    if fresh:
        shutil.rmtree(res_root, ignore_errors=True)
        known = framework_attrs()
    if fresh:
        for aar in aars:
            test_only = os.path.basename(aar).startswith('androidx.test')
            unpack_classes(aar, os.path.join(target, 'test-classes' if test_only else 'classes'))
            package = None if test_only else copy_res(aar, known)
            if package:
                packages.append(package)
        with open(stamp, 'w') as f:
            f.write('\n'.join(packages))
    with open(stamp) as f:
        packages = [p for p in f.read().split('\n') if p]

    r_dir = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
               '-M', os.path.join(project, 'src', 'main', 'AndroidManifest.xml'),
               '-S', os.path.join(project, 'src', 'main', 'res')]
    for folder in sorted(os.listdir(res_root)) if os.path.isdir(res_root) else []:
        command += ['-S', os.path.join(res_root, folder)]
    command += ['-I', framework, '-J', r_dir, '-F', os.path.join(target, 'resources.ap_'),
                '--extra-packages', ':'.join(OWN_PACKAGES + sorted(set(packages) - {APP_PACKAGE}))]
    subprocess.run(command, check=True)


main()
