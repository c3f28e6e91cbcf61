package valnovio.FastPOS;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The texts of the screens and messages by key, in the language of the configuration (LangID).
 * They come from the asset Localizer.csv: a header row "Key;EN;RU;..." and one row per key, one
 * column per language. A text missing in the current language falls back to EN, and a key missing
 * from the file returns the key itself.
 */
public class localizer extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
      if (ba == null) {
          ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.localizer");
          if (htSubs == null) {
              ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
      }
      ba.raiseEvent2(null, true, "class_globals", false);
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.collections.Map _texts = null;
public String[] _languages = null;
public valnovio.FastPOS.main _main = null;
public String  _class_globals() throws Exception{
_texts = new anywheresoftware.b4a.objects.collections.Map();
_languages = new String[]{"Key","EN"};
return "";
}
/**
 * Loads the texts. Must run before any other sub, once main._config is loaded.
 */
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.objects.StringUtils _stru = null;
anywheresoftware.b4a.objects.collections.List _table = null;
String[] _ro = null;
int _i = 0;
_stru = new anywheresoftware.b4a.objects.StringUtils();
_table = _stru.LoadCSV(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Localizer.csv",BA.ObjectToChar(";"));
_texts.Initialize();
_languages = (String[])(_table.Get((int) (0)));
for (_i = 1;_i <= _table.getSize()-1;_i++) {
_ro = (String[])(_table.Get(_i));
_texts.Put((Object)(_ro[(int) (0)]),(Object)(_ro));
 }
return "";
}
/**
 * The text of _key in the current language.
 */
public String  _translate(String _key) throws Exception{
String[] _ro = null;
int _col = 0;
if (_texts.ContainsKey((Object)(_key)) == false) { 
return _key;};
_ro = (String[])(_texts.Get((Object)(_key)));
_col = java.util.Arrays.asList(_languages).indexOf(_main._config._getlangid());
if (_col<1 || _col>=_ro.length || _ro[_col].length()==0) { 
_col = (int) (1);};
return _ro[_col];
}
/**
 * The language id (EN, RU, BG) whose texts are shown now.
 */
public String  GetCurrentLanguageName() throws Exception{
return _main._config._getlangid();
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
