package tw.com.syralio.tvsystem.util.i18n;

import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import tw.com.syralio.tvsystem.util.log.DefaultLogger;

/**
 * SyraLio i18n loader for system
 *
 * System architecture consists of several modules, also the i18n string's location is fixed.
 * So use the unique properties file for each module (as loader) to simplify access the i18n string
 *
 * We must change the encode of string with system's locale
 */
public class TVi18nLoader
{
  public static String CHARSET_BIG5 = "Big5";
  public static String CHARSET_GBK = "GBK";
  public static String CHARSET_ISO8859_1 = "ISO-8859-1";
  public static String ZONE_TAIWAN = "zh_tw";
  public static String ZONE_CHINA = "zh_cn";
  public static String ZONE_AMERICAN = "en_us";

  public static String I18N_LOADER_ACM = "ACM";
  public static String I18N_LOCATION_ACM = "resource.acm.acmres";

  public static String I18N_LOADER_CAM = "CAM";
  public static String I18N_LOCATION_CAM = "resource.cam.camres";

  public static String I18N_LOADER_LICENSE = "LICENSE";
  public static String I18N_LOCATION_LICENSE = "resource.license.licenseres";

  /**
   * Maps loader name to loader. initLoaders replaces it as a whole, so loaders obtained earlier
   * keep their old locale.
   */
  private static Hashtable loaders;
  // Location of the resource file
  private String resLocation;

  /**
   * Re-create the loaders with a different Locale
   */
  public void reInit(Locale otherLocale)
  {
    // Rebuilds every loader for all callers, even though it is called on one instance.
    initLoaders(otherLocale);
  }

  /**
   * Initialize the loaders
   * called on first access or on reInit
   */
  private static synchronized void initLoaders(Locale ccLocale)
  {
    // Assigned before any bundle loads. If getBundle throws MissingResourceException, the later
    // names stay absent and getInstance returns null for them.
    loaders = new Hashtable();

    TVi18nLoader acmLoader = new TVi18nLoader();
    acmLoader.setLocale(ccLocale);
    acmLoader.setResLocation(I18N_LOCATION_ACM);
    // must call setResLocation first
    acmLoader.setResBundle(ResourceBundle.getBundle(acmLoader.getResLocation(), acmLoader.getLocale()));
    loaders.put(I18N_LOADER_ACM, acmLoader);

    TVi18nLoader camLoader = new TVi18nLoader();
    camLoader.setLocale(ccLocale);
    camLoader.setResLocation(I18N_LOCATION_CAM);
    camLoader.setResBundle(ResourceBundle.getBundle(camLoader.getResLocation(), camLoader.getLocale()));
    loaders.put(I18N_LOADER_CAM, camLoader);

    TVi18nLoader licenseLoader = new TVi18nLoader();
    licenseLoader.setLocale(ccLocale);
    licenseLoader.setResLocation(I18N_LOCATION_LICENSE);
    licenseLoader.setResBundle(ResourceBundle.getBundle(licenseLoader.getResLocation(), licenseLoader.getLocale()));
    loaders.put(I18N_LOADER_LICENSE, licenseLoader);
  }

  /**
   * Get the default (ACM) instance of TVi18nLoader
   */
  public static TVi18nLoader getInstance()
  {
    return getInstance(I18N_LOADER_ACM);
  }

  /**
   * Get named instance of TVi18nLoader
   * the loaders are initialized with the default locale on first access
   *
   * @param loaderName the key of loaders need
   * @return the value which has the key loaderName
   */
  public static synchronized TVi18nLoader getInstance(String loaderName)
  {
    // The first access builds all three loaders with the JVM default locale.
    if (loaders == null)
      initLoaders(Locale.getDefault());

    // Unknown names give null; Hashtable.get throws NullPointerException on a null name.
    Object loader = loaders.get(loaderName);
    if (loader == null)
      return null;

    if (loader instanceof TVi18nLoader)
    {
      return (TVi18nLoader) loader;
    } else
    {
      return null;
    }
  }

  private Locale locale;
  // Single Resource bundle object
  private ResourceBundle resBundle;
  // whether need to encode the String value to chinese charset
  private boolean isEncode = true;

  /**
   * Empty constructor
   */
  private TVi18nLoader()
  {
  }

  /**
   * Retrieve one string identified by query
   *
   * @param query the key of the resBundle need
   * @return the value with the key query
   */
  public String getValue(String query)
  {
    String returnValue = null;
    // if locales not the same implement the language of the server
    if (!locale.equals(resBundle.getLocale()))
    {
      isEncode = false;
    }

    try
    {
      if (isEncode)
      {
        String value = resBundle.getString(query);
        // convert the encode of String to display Chinese Correctly
        returnValue = changeEncode(value, locale);
      } else
      {
        returnValue = resBundle.getString(query);
      }
    } catch (Exception ex)
    {
      DefaultLogger.out.logException(ex);
    }
    return returnValue;
  }

  /**
   * encode msg to show correct chinese chars
   */
  public String changeEncode(String source, Locale locale) throws Exception
  {
    // toString gives forms like zh_TW. Any variant or script suffix fails both matches and leaves
    // the text unchanged.
    String zone = locale.toString();
    // Turns each char back into its low byte via ISO-8859-1 and decodes those bytes as Big5 or
    // GBK. Two chars holding one two-byte character become one.
    if (zone.equalsIgnoreCase(ZONE_TAIWAN))
      return new String(source.getBytes(CHARSET_ISO8859_1), CHARSET_BIG5);
    else if (zone.equalsIgnoreCase(ZONE_CHINA))
      return new String(source.getBytes(CHARSET_ISO8859_1), CHARSET_GBK);
    else
      return source;
  }

  /**
   * Return locale for this charset loader
   */
  public Locale getLocale()
  {
    return locale;
  }

  /**
   * Set the isEncode flag
   */
  private void setIsEncode(boolean isEncode)
  {
    this.isEncode = isEncode;
  }

  /**
   * Set the locale
   */
  private void setLocale(Locale locale)
  {
    this.locale = locale;
  }

  /**
   * Set the resource bundle
   */
  private void setResBundle(ResourceBundle resBundle)
  {
    this.resBundle = resBundle;
  }

  /**
   * Set the resource bundle location
   */
  private void setResLocation(String resLocation)
  {
    this.resLocation = resLocation;
  }

  /**
   * Return the resource bundle location
   */
  public String getResLocation()
  {
    return resLocation;
  }

}
