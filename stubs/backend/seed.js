// Stand-in for the app's ad backend: a local parse-server seeded for the app, nothing more.
// Idempotent seeding through REST with the master key (loopback only): purge + drop each class, then insert.
const S = 'http://127.0.0.1:1337/parse', H = { 'X-Parse-Application-Id': 'YOUR_APPLICATION_KEY', 'X-Parse-Master-Key': 'LOCAL_MASTER_KEY' };
const req = async (method, path, body, type = 'application/json') => {
  const r = await fetch(S + path, { method, headers: { ...H, 'Content-Type': type }, body: body && (typeof body === 'string' ? body : JSON.stringify(body)) });
  const j = await r.json(); if (!r.ok && method !== 'DELETE') throw new Error(`${method} ${path}: ${r.status} ${JSON.stringify(j)}`); return j;
};
const nadpps = { SettingAPP: { enable_inters: true, enable_banner: true, time_between_ads: 20, amount_ads_predes: 2, time_between_predes: 1440 },
  PubInterstitial: [{ name: 'store', order: 1 }, { name: 'tappx', order: 2 }, { name: 'admob', order: 3 }],
  PubBanner: [{ name: 'startapp', order: 1 }, { name: 'admob', order: 2 }],
  PubBaseTask: [{ name: 'appnext', order: 1 }, { name: 'tappx', order: 2 }],
  StorePub: ['com.example.one', 'com.example.two'] };
const predes = [
  { html_url: 'http://127.0.0.1:1337/predes/one.html', package_app: 'com.example.one', activo: true, priority: 1 },
  { html_url: 'http://127.0.0.1:1337/predes/two.html', package_app: 'com.example.two', activo: true, priority: 2 },
  { html_url: 'http://127.0.0.1:1337/predes/off.html', package_app: 'com.example.off', activo: false, priority: 3 },
  { package_app: 'com.example.nourl', activo: true, priority: 4 } ];  // no html_url: excluded by $ne null
(async () => {
  for (const c of ['v3_7_9Apps', 'predes', 'init_predes_3_7', 'PromoteDialog']) { await req('DELETE', '/purge/' + c); await req('DELETE', '/schemas/' + c); }
  const f = await req('POST', '/files/nadpps.json', JSON.stringify(nadpps));  // preserveFileName: same name each run
  await req('POST', '/classes/v3_7_9Apps', { nadpps_file: { __type: 'File', name: f.name } });
  for (const c of ['predes', 'init_predes_3_7']) for (const o of predes) await req('POST', '/classes/' + c, o);
  await req('POST', '/classes/PromoteDialog', { packageApp: 'com.lanrilor.ultraboost', packageRedirect: 'com.example.one', appNameRedirect: 'Example One' });
  console.log('seeded; file', f.url);
})().catch(e => { console.error(e.message); process.exit(1); });
