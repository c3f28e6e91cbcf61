package zenvilin.fiscalcore;

/**
 * Динамические параметры, работающие во время сеанса
 */
public abstract class Options
{
 // Печатать чек?
 private static boolean privatePrintTrigger;
  /**
   * Session-wide static flag. It defaults to false and is not persisted.
   */
  public static boolean getPrintTrigger()
  { 
   return privatePrintTrigger;
  } 
  public static void setPrintTrigger(boolean value)
  { 
   privatePrintTrigger = value;
  } 
}
