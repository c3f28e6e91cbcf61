/*
 * Integer codes for cash-register models, used as the stored value of the "Model" setting (for
 * example DeviceSettings defaults to MODEL_FPRINT_11K, stored as "51"). The codes are not
 * contiguous; 36, 41, 44 to 46, 48 and 49 have no constant. withWeightSensor maps a code to a
 * yes/no answer.
 */
package com.obvonex.drivers.fptr.settings;

public class EcrModels {
	public static final int MODEL_ELVES_MICRO_F =			0;
	public static final int MODEL_SHTRIH_MICRO_F =			1;
	public static final int MODEL_ELVES_MINI_FR_F =			2;
	public static final int MODEL_SHTRIH_POS_F =			3;
	public static final int MODEL_TVES_MINI_F =				4;
	public static final int MODEL_SHTRIH_AVTO_F =			5;
	public static final int MODEL_SHTRIH_2000_F =			6;
	public static final int MODEL_ELVES_01_01_F =			7;
	public static final int MODEL_ELVES_01_02_F =			8;
	public static final int MODEL_ELVES_01_03_F =			9;
	public static final int MODEL_ASTRA_100_F =				10;
	public static final int MODEL_ASTRA_200_F =				11;
	public static final int MODEL_SHTRIH_FR_F =				12;
	public static final int MODEL_TRIUM_F =					13;
	public static final int MODEL_FELICS_R_F =				14;
	public static final int MODEL_FELICS_02K =				15;
	public static final int MODEL_MERCURY140 =				16;
	public static final int MODEL_MERCURY114 =				17;
	public static final int MODEL_SHTRIH_FR_F_NEW =			18;
	public static final int MODEL_ELVES_MINI_FR_F_NEW =		19;
	public static final int MODEL_TORNADO_F =				20;
	public static final int MODEL_MERCURY114_GEP =			21;
	public static final int MODEL_MERCURY130 =				22;
	public static final int MODEL_TORNADO_K =				23;
	public static final int MODEL_FELICS_RK =				24;
	public static final int MODEL_SHTRIH_FR_K_NEW =			25;
	public static final int MODEL_ELVES_FR_K_NEW =			26;
	public static final int MODEL_FELICS_3SK =				27;
	public static final int MODEL_SHTRIH_MINI_FR_K_NEW =	28;
	public static final int MODEL_FPRINT_01K =				29;
	public static final int MODEL_FPRINT_02K =				30;
	public static final int MODEL_FPRINT_03K =				31;
	public static final int MODEL_E88 =						32;
	public static final int MODEL_BIXOLON_01K =				33;
	public static final int MODEL_DITRON_01K =				34;
	public static final int MODEL_FPRINT_5200K =			35;
	public static final int MODEL_PAYVKP_80K =				37;
	public static final int MODEL_PAYPPU_700K =				38;
	public static final int MODEL_PAYCTS_2000K =			39;
	public static final int MODEL_FPRINT_5200KZ =			40;
	public static final int MODEL_FPRINT_02KZ =				42;
	public static final int MODEL_PAYVKP_80KZ =				43;
	public static final int MODEL_FPRINT_55K =				47;
	public static final int MODEL_WINCOR_TH230K =			50;
	public static final int MODEL_FPRINT_11K =				51;
	public static final int MODEL_FPRINT_22K =				52;

	/**
	 * Returns true only for MODEL_FPRINT_11K (51); any other int, including codes with no constant
	 * here, gives false. For example, withWeightSensor(52) takes the default branch and returns
	 * false, and withWeightSensor(51) returns true. Callers holding the setting as a string must
	 * parse it to int first.
	 */
	public static boolean withWeightSensor(int model){
		boolean doWeForPrint ;
		switch (model){
			case MODEL_FPRINT_11K:
				doWeForPrint = true;
				break;
			default:
				doWeForPrint = false;
		}
		return doWeForPrint;
	}
}
