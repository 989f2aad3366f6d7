/*
 * Picks a content maker by file extension and forwards document operations to it. Each factory is
 * bound to one server id. When built, it registers an OapiContentMaker for DOC, XLS and PPT and a
 * PapiContentMaker2 for PDF. If a maker's construction fails, the failure is only printed and that
 * extension stays unsupported. getFactory caches one factory per server id in a static table,
 * while createFactory builds a fresh one each time. Every document call resolves its maker through
 * getContentMaker, which throws for extensions that have no registered maker.
 */
package tw.com.syralio.tvsystem.api.content;

import java.util.Hashtable;

import tw.com.syralio.tvsystem.vo.TVDocumentVO;

public final class ContentFactory {
  public static final int SECURE_SUPPORT_OFFICE = 1;
  public static final int SECURE_SUPPORT_PDF = 2;
  /**
   * Cache of factories keyed by server id, filled only by getFactory.
   */
  private static Hashtable contentFactories = new Hashtable();
  private String svrID = "";
  /**
   * Maps an upper-case extension without the dot to its maker; one OapiContentMaker instance
   * serves three keys.
   */
  private Hashtable contentMakers = new Hashtable();

  /**
   * The factory built here is never stored in the cache, so repeated calls give separate
   * instances, each constructing its own makers.
   */
  public static ContentFactory createFactory(String serverId) {
    return new ContentFactory(serverId);
  }

  /**
   * Returns the cached factory for serverId, building and caching one on first use.
   */
  public static ContentFactory getFactory(String serverId) {
    Object obj = contentFactories.get(serverId);
    if (obj == null) {

      ContentFactory factory = new ContentFactory(serverId);
      contentFactories.put(serverId, factory);
      return factory;
    }
    // A value under the key that is not a ContentFactory is replaced by a new factory.
    if ((obj instanceof ContentFactory))
    {
      return (ContentFactory)obj;
    }
    ContentFactory factory = new ContentFactory(serverId);
    contentFactories.put(serverId, factory);
    return factory;
  }

  private ContentFactory(String serverId) {
    this.svrID = serverId;
    try {
      OapiContentMaker oapiMaker = new OapiContentMaker(this, this.svrID);
      this.contentMakers.put(ContentMaker.FILE_EXT_EXCEL, oapiMaker);
      this.contentMakers.put(ContentMaker.FILE_EXT_POWERPOINT, oapiMaker);
      this.contentMakers.put(ContentMaker.FILE_EXT_WORD, oapiMaker);
    }
    catch (Exception ex) {
      System.out.println(ex);
    }

    try
    {
      // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; without it,
      // a native library that cannot be linked would escape the constructor.
      PapiContentMaker2 papiMaker = new PapiContentMaker2(this, this.svrID);
      this.contentMakers.put(ContentMaker.FILE_EXT_PDF, papiMaker);
    } catch (UnsatisfiedLinkError err) {
      System.out.println("Can not load dll : " + err);
    } catch (Exception ex) {
      System.out.println("Can not create pdf maker : " + ex);
    }
  }

  public boolean isSecureFile(String filename) throws Exception {
    return getContentMaker(filename).isSecureFile(filename);
  }

  /**
   * Probes support with a placeholder file name: "cc.doc" resolves to DOC and "cc.pdf" to PDF. Any
   * other type number returns false.
   */
  public boolean isSecureSupport(int type) {
    if (type == SECURE_SUPPORT_OFFICE)
      return isSecureSupport("cc.doc");
    if (type == SECURE_SUPPORT_PDF)
      return isSecureSupport("cc.pdf");
    return false;
  }

  /**
   * Here support only means that a maker is registered for the extension; the file is never
   * opened, and any exception counts as unsupported.
   */
  public boolean isSecureSupport(String filename) {
    try {
      if (getContentMaker(filename) != null) {
        return true;
      }
      return false;
    }
    catch (Exception ex) {
    }
    return false;
  }

  public TVDocumentVO getHeaderInfo(String filename) throws Exception
  {
    return getContentMaker(filename).getHeaderInfo(filename);
  }

  public final void updateDocument(TVDocumentVO documentVO, byte[] key, String filename)
          throws Exception
  {
    getContentMaker(filename).updateContent(documentVO, key, filename);
  }

  public final void createDocument(TVDocumentVO documentVO, byte[] key, String filename)
          throws Exception
  {
    // Writes in place: the same name is passed as both source and destination.
    createDocument(documentVO, key, filename, filename);
  }

  public final void createDocument(TVDocumentVO documentVO, byte[] key, String sourceFilename, String destinationFilename)
          throws Exception
  {
    System.out.print(documentVO.printSelf());
    getContentMaker(sourceFilename).createContent(documentVO, key, sourceFilename, destinationFilename);
  }

  public final void restoreDocument(TVDocumentVO documentVO, byte[] key, String filename)
          throws Exception
  {
    // Restoring is refused when the resolved policy element allows zero saves. The check runs
    // before the maker lookup, so it applies to every format.
    if (documentVO.getResolvePolicyElement().getSaveCount() == 0) throw new Exception("Permission denied");
    getContentMaker(filename).restoreContent(documentVO, key, filename);
  }

  /**
   * Takes the text after the last dot, trimmed and upper-cased, so "report.v2.pdf " gives "PDF".
   * With no dot, lastIndexOf returns -1 and the whole name is used, so "readme" gives "README".
   */
  public static String getFileExtName(String filename) { int pos = filename.lastIndexOf(".");

    return filename.substring(pos + 1).trim().toUpperCase();
  }

  /**
   * A missing entry and a non-ContentMaker entry both throw the same "Can not support file"
   * exception.
   */
  private ContentMaker getContentMaker(String filename) throws Exception {
    String extName = getFileExtName(filename);

    if (this.contentMakers.get(extName) == null) {
      throw new Exception("Can not support file : " + filename);
    }

    if ((this.contentMakers.get(extName) instanceof ContentMaker)) {
      return (ContentMaker)this.contentMakers.get(extName);
    }

    throw new Exception("Can not support file : " + filename);
  }
}
