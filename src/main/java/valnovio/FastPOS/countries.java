/*
 * Keeps a table of two-letter country codes and country names, with each name in Bulgarian,
 * English or Russian according to a language chosen at start-up. _initialize first runs
 * innerInitialize, which raises class_globals so the two 250-slot parallel arrays are allocated
 * and cleared. It then resets the counter, stores the language, fills the arrays through
 * _addallcountries and _addcountry, and bubble-sorts them by name. After that, _getcountryname and
 * _getcountrycode do linear, case-insensitive lookups over the first countryCount slots,
 * translating between code and name. Index i of codes always belongs with index i of countryNames,
 * and every method that moves entries keeps that pairing.
 */
package valnovio.FastPOS;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class countries
  extends B4AClass.ImplB4AClass
  implements BA.SubDelegator
{
  /**
   * Sub table shared by every instance through this static field: the first instance loads it by
   * reflection, and later instances reuse the cached map.
   */
  private static HashMap<String, Method> htSubs;
  public Common __c = null;
  /**
   * Display names in the chosen language, sorted after _initialize; slot i pairs with codes[i],
   * and only the first countryCount slots are filled.
   */
  public String[] countryNames = null;
  /**
   * Two-letter codes kept parallel to countryNames, so a swap in one array must always be repeated
   * in the other.
   */
  public String[] codes = null;
  /**
   * Number of filled slots and also the next free index; the lookups and the sort never read past
   * it.
   */
  public int countryCount = 0;
  /**
   * One of "BG", "EN" or "RU" selects the name column; any other value, including the empty
   * default, leaves the English name.
   */
  public String language = "";
  public httputils2service httpService = null;
  public main mainScreen = null;
  public posscreen posScreen = null;
  public servicescreen serviceScreen = null;
  public sales salesScreen = null;
  public licensescreen licenseScreen = null;
  public setupscreen setupScreen = null;
  public databasesql databaseSql = null;
  public active activeState = null;
  public logger appLogger = null;
  public version appVersion = null;
  
  private void innerInitialize(BA paramBA)
    throws Exception
  {
    // The BA context is built once per instance; on a later call only the class_globals event
    // below is raised again, which reallocates and clears both arrays.
    if (this.ba == null)
    {
      this.ba = new BA(paramBA, this, htSubs, "valnovio.FastPOS.countries");
      // The sub table is loaded by reflection only for the first instance and then cached in the
      // static field for all later ones.
      if (htSubs == null)
      {
        this.ba.loadHtSubs(getClass());
        htSubs = this.ba.htSubs;
      }
      // In shell mode the CREATE event is raised and the method returns early, before
      // class_globals is raised here.
      if (BA.isShellModeRuntimeCheck(this.ba))
      {
        this.ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.countries", this.ba);
        return;
      }
    }
    // Raising class_globals here is what leads to _class_globals allocating the arrays, so this
    // must happen before _initialize calls _addallcountries, or the writes into countryNames would
    // hit a null array.
    this.ba.raiseEvent2(null, true, "class_globals", false);
  }
  
  /**
   * Appends one entry at index countryCount: the first argument is the code, and the next three
   * are the Bulgarian, English and Russian names. language must already be set when this runs.
   * Each call advances the counter by one, so once 250 entries exist the next write throws
   * ArrayIndexOutOfBoundsException.
   */
  public String _addcountry(String paramString1, String paramString2, String paramString3, String paramString4)
    throws Exception
  {
    // English is written first as the fallback, so a language matching none of the cases below
    // still gets a name instead of the empty string.
    this.countryNames[ this.countryCount] = paramString3;
    
    // switchObjectToInt returns the index of the first element equal to true, or -1 if none
    // matches; with language "RU" the array is [false, false, true], which gives 2 and selects the
    // Russian name.
    int i = BA.switchObjectToInt(Boolean.valueOf(true), new Object[] { Boolean.valueOf(language.equals("BG")), Boolean.valueOf(language.equals("EN")), Boolean.valueOf(language.equals("RU")) });
    switch (i)
    {
    case 0: 
      this.countryNames[ this.countryCount] = paramString2;
      break;
    case 1: 
      this.countryNames[ this.countryCount] = paramString3;
      break;
    case 2: 
      this.countryNames[ this.countryCount] = paramString4;
    }
    // The code goes into the same index as the name, which keeps the two arrays paired.
    this.codes[ this.countryCount] = paramString1;
    
     this.countryCount += 1;
    
    return "";
  }
  
  /**
   * Sets up fresh per-instance state: 250 slots in each array, every slot holding the empty string
   * rather than null, a counter of zero and an empty language.
   */
  public String _class_globals()
    throws Exception
  {
    // The capacity of 250 is fixed; _addallcountries uses 233 of these slots, leaving 17 free for
    // extra _addcountry calls.
    this.countryNames = new String[250];
    Arrays.fill(this.countryNames, "");
    this.codes = new String[250];
    Arrays.fill(this.codes, "");
    
     this.countryCount = 0;
    
     this.language = "";
    
    return "";
  }
  
  /**
   * Adds 233 entries in code order, from AD to ZW, through _addcountry; the table is sorted by
   * name only later, in _sortcountries. The method does not reset countryCount, so calling it a
   * second time without a reset would need 466 slots and overflow at the 251st entry.
   */
  public String _addallcountries()
    throws Exception
  {
    _addcountry("AD", "Андора", "Andorra", "Андорра");
    _addcountry("AE", "Обединени Арабски Емирства", "United Arab Emirates", "Объединённые Арабские Эмираты");
    _addcountry("AF", "Афганистан", "Afghanistan", "Афганистан");
    _addcountry("AG", "Антигуа и Барбуда", "Antigua and Barbuda", "Антигуа и Барбуда");
    _addcountry("AI", "Ангуила", "Anguilla", "Ангилья");
    _addcountry("AL", "Албания", "Albania", "Албания");
    _addcountry("AM", "Армения", "Armenia", "Армения");
    _addcountry("AO", "Ангола", "Angola", "Ангола");
    _addcountry("AR", "Аржентина", "Argentina", "Аргентина");
    _addcountry("AS", "Американска Самоа", "American Samoa", "Американское Самоа");
    _addcountry("AT", "Австрия", "Austria", "Австрия");
    _addcountry("AU", "Австралия", "Australia", "Австралия");
    _addcountry("AW", "Аруба", "Aruba", "Аруба");
    _addcountry("AZ", "Азербайджан", "Azerbaijan", "Азербайджан");
    _addcountry("BA", "Босна и Херцеговина", "Bosnia and Herzegovina", "Босния и Герцеговина");
    _addcountry("BB", "Барбадос", "Barbados", "Барбадос");
    _addcountry("BD", "Бангладеш", "Bangladesh", "Бангладеш");
    _addcountry("BE", "Белгия", "Belgium", "Бельгия");
    _addcountry("BF", "Буркина Фасо", "Burkina Faso", "Буркина-Фасо");
    _addcountry("BG", "България", "Bulgaria", "Болгария");
    _addcountry("BH", "Бахрейн", "Bahrain", "Бахрейн");
    _addcountry("BI", "Бурунди", "Burundi", "Бурунди");
    _addcountry("BJ", "Бенин", "Benin", "Бенин");
    _addcountry("BM", "Бермудски острови", "Bermuda", "Бермудские Острова");
    _addcountry("BN", "Бруней", "Brunei Darussalam", "Бруней");
    _addcountry("BO", "Боливия", "Bolivia, Plurinational State of", "Боливия");
    _addcountry("BR", "Бразилия", "Brazil", "Бразилия");
    _addcountry("BS", "Бахамски острови", "Bahamas", "Багамские Острова");
    _addcountry("BT", "Бутан", "Bhutan", "Бутан");
    _addcountry("BV", "Буве", "Bouvet Island", "Остров Буве");
    _addcountry("BW", "Ботсвана", "Botswana", "Ботсвана");
    _addcountry("BY", "Беларус", "Belarus", "Белоруссия");
    _addcountry("BZ", "Белиз", "Belize", "Белиз");
    _addcountry("CA", "Канада", "Canada", "Канада");
    _addcountry("CC", "Кокосови острови", "Cocos (Keeling) Islands", "Кокосовые острова");
    _addcountry("CF", "Централноафриканска република", "Central African Republic", "Центральноафриканская Республика");
    _addcountry("CG", "Конго", "Congo", "Республика Конго");
    _addcountry("CH", "Швейцария", "Switzerland", "Швейцария");
    _addcountry("CI", "Кот д'Ивоар", "Côte d'Ivoire", "Кот-д’Ивуар");
    _addcountry("CK", "Остров Кук", "Cook Islands", "Острова Кука");
    _addcountry("CL", "Чили", "Chile", "Чили");
    _addcountry("CM", "Камерун", "Cameroon", "Камерун");
    _addcountry("CN", "Китай", "China", "Китайская Народная Республика");
    _addcountry("CO", "Колумбия", "Colombia", "Колумбия");
    _addcountry("CR", "Коста Рика", "Costa Rica", "Коста-Рика");
    _addcountry("CU", "Куба", "Cuba", "Куба");
    _addcountry("CV", "Кабо Верде", "Cape Verde", "Кабо-Верде");
    _addcountry("CX", "Коледен остров", "Christmas Island", "Остров Рождества");
    _addcountry("CY", "Кипър", "Cyprus", "Республика Кипр");
    _addcountry("CZ", "Чехия", "Czech Republic", "Чехия");
    _addcountry("DE", "Германия", "Germany", "Германия");
    _addcountry("DJ", "Джибути", "Djibouti", "Джибути");
    _addcountry("DK", "Дания", "Denmark", "Дания");
    _addcountry("DM", "Доминика", "Dominica", "Доминика");
    _addcountry("DO", "Доминиканска Република", "Dominican Republic", "Доминиканская Республика");
    _addcountry("DZ", "Алжир", "Algeria", "Алжир");
    _addcountry("EC", "Еквадор", "Ecuador", "Эквадор");
    _addcountry("EE", "Естония", "Estonia", "Эстония");
    _addcountry("EG", "Египет", "Egypt", "Египет");
    _addcountry("EH", "Западна Сахара", "Western Sahara", "Западная Сахара");
    _addcountry("ER", "Еритрея", "Eritrea", "Эритрея");
    _addcountry("ES", "Испания", "Spain", "Испания");
    _addcountry("ET", "Етиопия", "Ethiopia", "Эфиопия");
    _addcountry("FI", "Финландия", "Finland", "Финляндия");
    _addcountry("FJ", "Фиджи", "Fiji", "Фиджи");
    _addcountry("FK", "Фолкландски острови", "Falkland Islands (Malvinas)", "Фолклендские острова");
    _addcountry("FM", "Микронезия", "Micronesia, Federated States of", "Федеративные Штаты Микронезии");
    _addcountry("FO", "Ферьорски острови", "Faroe Islands", "Фарерские острова");
    _addcountry("FR", "Франция", "France", "Франция");
    _addcountry("GA", "Габон", "Gabon", "Габон");
    _addcountry("GB", "Обединено кралство", "United Kingdom", "Великобритания");
    _addcountry("GD", "Гренада", "Grenada", "Гренада");
    _addcountry("GE", "Грузия", "Georgia", "Грузия");
    _addcountry("GF", "Френска Гвиана", "French Guiana", "Французская Гвиана");
    _addcountry("GH", "Гана", "Ghana", "Гана");
    _addcountry("GI", "Гибралтар", "Gibraltar", "Гибралтар");
    _addcountry("GL", "Гренландия", "Greenland", "Гренландия");
    _addcountry("GM", "Гамбия", "Gambia", "Гамбия");
    _addcountry("GN", "Гвинея", "Guinea", "Гвинея");
    _addcountry("GP", "Гваделупа", "Guadeloupe", "Гваделупа");
    _addcountry("GQ", "Екваториална Гвинея", "Equatorial Guinea", "Экваториальная Гвинея");
    _addcountry("GR", "Гърция", "Greece", "Греция");
    _addcountry("GS", "Южна Джорджия и Южни Сандвичеви острови", "South Georgia and the South Sandwich Islands", "Южная Георгия и Южные Сандвичевы острова");
    _addcountry("GT", "Гватемала", "Guatemala", "Гватемала");
    _addcountry("GU", "Гуам", "Guam", "Гуам");
    _addcountry("GW", "Гвинея-Бисау", "Guinea-Bissau", "Гвинея-Бисау");
    _addcountry("GY", "Гвиана", "Guyana", "Гайана");
    _addcountry("HK", "Хонконг", "Hong Kong", "Гонконг");
    _addcountry("HM", "Хърд и Макдоналд", "Heard Island and McDonald Islands", "Остров Херд и острова Макдональд");
    _addcountry("HN", "Хондурас", "Honduras", "Гондурас");
    _addcountry("HR", "Хърватия", "Croatia", "Хорватия");
    _addcountry("HT", "Хаити", "Haiti", "Гаити");
    _addcountry("HU", "Унгария", "Hungary", "Венгрия");
    _addcountry("ID", "Индонезия", "Indonesia", "Индонезия");
    _addcountry("IE", "Ирландия", "Ireland", "Ирландия");
    _addcountry("IL", "Израел", "Israel", "Израиль");
    _addcountry("IN", "Индия", "India", "Индия");
    _addcountry("IO", "Британска индоокеанска територия", "British Indian Ocean Territory", "Британская территория в Индийском океане");
    _addcountry("IQ", "Ирак", "Iraq", "Ирак");
    _addcountry("IR", "Иран", "Iran, Islamic Republic of", "Иран");
    _addcountry("IS", "Исландия", "Iceland", "Исландия");
    _addcountry("IT", "Италия", "Italy", "Италия");
    _addcountry("JM", "Ямайка", "Jamaica", "Ямайка");
    _addcountry("JO", "Йордания", "Jordan", "Иордания");
    _addcountry("JP", "Япония", "Japan", "Япония");
    _addcountry("KE", "Кения", "Kenya", "Кения");
    _addcountry("KG", "Киргизстан", "Kyrgyzstan", "Киргизия");
    _addcountry("KH", "Камбоджа", "Cambodia", "Камбоджа");
    _addcountry("KI", "Кирибати", "Kiribati", "Кирибати");
    _addcountry("KM", "Коморски острови", "Comoros", "Коморы");
    _addcountry("KN", "Сейнт Китс и Неви", "Saint Kitts and Nevis", "Сент-Китс и Невис");
    _addcountry("KP", "Корея", "Korea, Democratic People's Republic of", "Корейская Народно-Демократическая Республика");
    _addcountry("KR", "Република Корея", "Korea, Republic of", "Республика Корея");
    _addcountry("KW", "Кувейт", "Kuwait", "Кувейт");
    _addcountry("KY", "Кайманови острови", "Cayman Islands", "Каймановы острова");
    _addcountry("KZ", "Казахстан", "Kazakhstan", "Казахстан");
    _addcountry("LA", "Лаос", "Lao People's Democratic Republic", "Лаос");
    _addcountry("LB", "Ливан", "Lebanon", "Ливан");
    _addcountry("LC", "Сейнт Лусия", "Saint Lucia", "Сент-Люсия");
    _addcountry("LI", "Лихтенщайн", "Liechtenstein", "Лихтенштейн");
    _addcountry("LK", "Шри Ланка", "Sri Lanka", "Шри-Ланка");
    _addcountry("LR", "Либерия", "Liberia", "Либерия");
    _addcountry("LS", "Лесото", "Lesotho", "Лесото");
    _addcountry("LT", "Литва", "Lithuania", "Литва");
    _addcountry("LU", "Люксембург", "Luxembourg", "Люксембург");
    _addcountry("LV", "Латвия", "Latvia", "Латвия");
    _addcountry("LY", "Либия", "Libya", "Ливия");
    _addcountry("MA", "Мароко", "Morocco", "Марокко");
    _addcountry("MC", "Монако", "Monaco", "Монако");
    _addcountry("MD", "Молдова", "Moldova, Republic of", "Молдавия");
    _addcountry("ME", "Черна Гора", "Montenegro", "Черногория");
    _addcountry("MG", "Мадагаскар", "Madagascar", "Мадагаскар");
    _addcountry("MH", "Маршалови острови", "Marshall Islands", "Маршалловы Острова");
    _addcountry("MK", "Република Македония", "Macedonia, The Former Yugoslav Republic of", "Республика Македония");
    _addcountry("ML", "Мали", "Mali", "Мали");
    _addcountry("MM", "Мианмар", "Myanmar", "Мьянма");
    _addcountry("MN", "Монголия", "Mongolia", "Монголия");
    _addcountry("MO", "Макао", "Macao", "Макао");
    _addcountry("MP", "Северни Мариански острови", "Northern Mariana Islands", "Северные Марианские острова");
    _addcountry("MQ", "Мартиника", "Martinique", "Мартиника");
    _addcountry("MR", "Мавритания", "Mauritania", "Мавритания");
    _addcountry("MS", "Монсерат", "Montserrat", "Монтсеррат");
    _addcountry("MT", "Малта", "Malta", "Мальта");
    _addcountry("MU", "Мавриций", "Mauritius", "Маврикий");
    _addcountry("MV", "Малдиви", "Maldives", "Мальдивы");
    _addcountry("MW", "Малави", "Malawi", "Малави");
    _addcountry("MX", "Мексико", "Mexico", "Мексика");
    _addcountry("MY", "Малайзия", "Malaysia", "Малайзия");
    _addcountry("MZ", "Мозамбик", "Mozambique", "Мозамбик");
    _addcountry("NA", "Намибия", "Namibia", "Намибия");
    _addcountry("NC", "Нова Каледония", "New Caledonia", "Новая Каледония");
    _addcountry("NE", "Нигер", "Niger", "Нигер");
    _addcountry("NF", "Норфолк", "Norfolk Island", "Норфолк");
    _addcountry("NG", "Нигерия", "Nigeria", "Нигерия");
    _addcountry("NI", "Никарагуа", "Nicaragua", "Никарагуа");
    _addcountry("NL", "Нидерландия", "Netherlands", "Нидерланды");
    _addcountry("NO", "Норвегия", "Norway", "Норвегия");
    _addcountry("NP", "Непал", "Nepal", "Непал");
    _addcountry("NR", "Науру", "Nauru", "Науру");
    _addcountry("NU", "Ниуе", "Niue", "Ниуэ");
    _addcountry("NZ", "Нова Зеландия", "New Zealand", "Новая Зеландия");
    _addcountry("OM", "Оман", "Oman", "Оман");
    _addcountry("PA", "Панама", "Panama", "Панама");
    _addcountry("PE", "Перу", "Peru", "Перу");
    _addcountry("PF", "Френска Полинезия", "French Polynesia", "Французская Полинезия");
    _addcountry("PG", "Папуа Нова Гвинея", "Papua New Guinea", "Папуа — Новая Гвинея");
    _addcountry("PH", "Филипини", "Philippines", "Филиппины");
    _addcountry("PK", "Пакистан", "Pakistan", "Пакистан");
    _addcountry("PL", "Полша", "Poland", "Польша");
    _addcountry("PM", "Сен Пиер и Микелон", "Saint Pierre and Miquelon", "Сен-Пьер и Микелон");
    _addcountry("PN", "Питкерн", "Pitcairn", "Острова Питкэрн");
    _addcountry("PR", "Пуерто Рико", "Puerto Rico", "Пуэрто-Рико");
    _addcountry("PT", "Португалия", "Portugal", "Португалия");
    _addcountry("PW", "Палау", "Palau", "Палау");
    _addcountry("PY", "Парагвай", "Paraguay", "Парагвай");
    _addcountry("QA", "Катар", "Qatar", "Катар");
    _addcountry("RE", "Реюнион", "Réunion", "Реюньон");
    _addcountry("RO", "Румъния", "Romania", "Румыния");
    _addcountry("RS", "Сърбия", "Serbia", "Сербия");
    _addcountry("RU", "Русия", "Russian Federation", "Россия");
    _addcountry("RW", "Руанда", "Rwanda", "Руанда");
    _addcountry("SA", "Саудитска Арабия", "Saudi Arabia", "Саудовская Аравия");
    _addcountry("SB", "Соломонови острови", "Solomon Islands", "Соломоновы Острова");
    _addcountry("SC", "Сейшели", "Seychelles", "Сейшельские Острова");
    _addcountry("SD", "Судан", "Sudan", "Судан");
    _addcountry("SE", "Швеция", "Sweden", "Швеция");
    _addcountry("SG", "Сингапур", "Singapore", "Сингапур");
    _addcountry("SH", "Света Елена", "Saint Helena, Ascension and Tristan da Cunha", "Остров Святой Елены");
    _addcountry("SI", "Словения", "Slovenia", "Словения");
    _addcountry("SK", "Словакия", "Slovakia", "Словакия");
    _addcountry("SL", "Сиера Леоне", "Sierra Leone", "Сьерра-Леоне");
    _addcountry("SM", "Сан Марино", "San Marino", "Сан-Марино");
    _addcountry("SN", "Сенегал", "Senegal", "Сенегал");
    _addcountry("SO", "Сомалия", "Somalia", "Сомали");
    _addcountry("SR", "Суринам", "Suriname", "Суринам");
    _addcountry("SS", "Южен Судан", "South Sudan", "Южный Судан");
    _addcountry("ST", "Сао Томе и Принсипи", "Sao Tome and Principe", "Сан-Томе и Принсипи");
    _addcountry("SV", "Салвадор", "El Salvador", "Сальвадор");
    _addcountry("SY", "Сирия", "Syrian Arab Republic", "Сирия");
    _addcountry("SZ", "Свазиленд", "Swaziland", "Свазиленд");
    _addcountry("TC", "Търкс и Кайкос", "Turks and Caicos Islands", "Теркс и Кайкос");
    _addcountry("TD", "Чад", "Chad", "Чад");
    _addcountry("TF", "Френски южни и антарктически територии", "French Southern Territories", "Французские Южные и Антарктические территории");
    _addcountry("TG", "Того", "Togo", "Того");
    _addcountry("TH", "Тайланд", "Thailand", "Таиланд");
    _addcountry("TJ", "Таджикистан", "Tajikistan", "Таджикистан");
    _addcountry("TK", "Токелау", "Tokelau", "Токелау");
    _addcountry("TM", "Туркменистан", "Turkmenistan", "Туркмения");
    _addcountry("TN", "Тунизия", "Tunisia", "Тунис");
    _addcountry("TO", "Тонга", "Tonga", "Тонга");
    _addcountry("TR", "Турция", "Turkey", "Турция");
    _addcountry("TT", "Тринидад и Тобаго", "Trinidad and Tobago", "Тринидад и Тобаго");
    _addcountry("TV", "Тувалу", "Tuvalu", "Тувалу");
    _addcountry("TW", "Тайван", "Taiwan, Province of China", "Тайвань");
    _addcountry("TZ", "Танзания", "Tanzania, United Republic of", "Танзания");
    _addcountry("UA", "Украйна", "Ukraine", "Украина");
    _addcountry("UG", "Уганда", "Uganda", "Уганда");
    _addcountry("US", "САЩ", "United States", "Соединённые Штаты Америки");
    _addcountry("UY", "Уругвай", "Uruguay", "Уругвай");
    _addcountry("UZ", "Узбекистан", "Uzbekistan", "Узбекистан");
    _addcountry("VC", "Сейнт Винсент и Гренадини", "Saint Vincent and the Grenadines", "Сент-Винсент и Гренадины");
    _addcountry("VE", "Венецуела", "Venezuela, Bolivarian Republic of", "Венесуэла");
    _addcountry("VG", "Британски Вирджински острови", "Virgin Islands, British", "Британские Виргинские острова");
    _addcountry("VI", "Американски Вирджински острови", "Virgin Islands, U.S.", "Виргинские Острова (США)");
    _addcountry("VN", "Виетнам", "Viet Nam", "Вьетнам");
    _addcountry("VU", "Вануату", "Vanuatu", "Вануату");
    _addcountry("WF", "Уолис и Футуна", "Wallis and Futuna", "Уоллис и Футуна");
    _addcountry("WS", "Самоа", "Samoa", "Самоа");
    _addcountry("YE", "Йемен", "Yemen", "Йемен");
    _addcountry("YT", "Майот", "Mayotte", "Майотта");
    _addcountry("ZA", "Южна Африка", "South Africa", "Южно-Африканская Республика");
    _addcountry("ZM", "Замбия", "Zambia", "Замбия");
    _addcountry("ZW", "Зимбабве", "Zimbabwe", "Зимбабве");
    
    return "";
  }
  
  /**
   * Returns the name paired with a code, comparing both sides in upper case so "bg" finds "BG",
   * and returns the empty string when no filled slot matches. The name is in whatever language was
   * chosen at initialization, and a null argument throws NullPointerException at toUpperCase.
   */
  public String _getcountryname(String paramString)
    throws Exception
  {
    int i = 0;
    // The bound j is fixed at countryCount - 1, so only filled slots are scanned; with
    // countryCount 0 the loop body never runs and the result is empty.
    for (int j = this.countryCount - 1; i <= j; i++)
    {
    if (this.codes[i].toUpperCase().equals(paramString.toUpperCase()))
      return this.countryNames[i];
    }
    return "";
  }
  
  /**
   * Reverse of _getcountryname: matches the name in the current language, case-insensitively, and
   * returns its code. The first match in sorted order wins, and the method returns the empty
   * string if nothing matches. With language "EN", "germany" returns "DE", but the Bulgarian
   * "Германия" returns the empty string because only English names are stored.
   */
  public String _getcountrycode(String paramString)
    throws Exception
  {
    int i = 0;
    for (int j = this.countryCount - 1; i <= j; i++) {
      if (this.countryNames[i].toUpperCase().equals(paramString.toUpperCase())) {
        return this.codes[i];
      }
    }
    return "";
  }
  
  /**
   * Entry point that must run before any lookup: it sets up the BA context, resets the counter,
   * records the language, loads every country and sorts them.
   */
  public String _initialize(BA paramBA, String paramString)
    throws Exception
  {
    innerInitialize(paramBA);
    

    // Resetting here means a second call writes over the table from slot 0 instead of appending
    // after the earlier entries and overflowing the 250 slots.
    this.countryCount = 0;
    
    // The language is stored before _addallcountries because _addcountry reads it on every call to
    // pick the name column.
    this.language = paramString;
    
    _addallcountries();
    
    // The sort must come after loading, so that it sees the final countryCount; it only reorders
    // entries and leaves the count unchanged.
    _sortcountries();
    
    return "";
  }
  
  // Bubble sort by name, keeping the codes in step with the names
  public String _sortcountries()
    throws Exception
  {
    // j is the last index compared in a pass; each pass moves the largest remaining name up to
    // index j, so the bound shrinks by one after every pass.
    int j = this.countryCount - 1;
    boolean bool;
    do
    {
      bool = false;
      for (int i = 1; i <= j; i++)
      {
        // compareTo orders names by UTF-16 code units, not by language rules. In English, "Côte
        // d'Ivoire" sorts after "Czech Republic", because 'ô' (U+00F4) is greater than every ASCII
        // lowercase letter.
        if (this.countryNames[(i - 1)].compareTo(this.countryNames[i]) > 0)
        {
          String str = this.countryNames[(i - 1)];
          this.countryNames[(i - 1)] = this.countryNames[i];
          this.countryNames[i] = str;
          
          // The code swap mirrors the name swap so that index i still pairs each code with its own
          // name.
          str = this.codes[(i - 1)];
          this.codes[(i - 1)] = this.codes[i];
          this.codes[i] = str;
          
          // Any swap forces another pass; a pass with no swaps shows the table is ordered.
          bool = true;
        }
      }
      // With 233 entries, the first pass compares index pairs (0,1) through (231,232); each later
      // pass stops one pair earlier.
      j--;
    } while (!Common.Not(bool));
    return "";
  }
  
  /**
   * Reflection-based dispatch entry; it records the sender and reports that no sub is resolved
   * here, which leaves the call to the framework's default handling.
   */
  @Override
  public Object callSub(String paramString, Object paramObject, Object[] paramArrayOfObject)
    throws Exception
  {
    BA.senderHolder.set(paramObject);
    return BA.SubDelegator.SubNotFound;
  }
}
