/*
 * Contract for a format-specific handler that creates, updates, inspects and restores protected
 * documents using a byte key. ContentFactory picks implementations by the upper-case extension
 * constants declared here, which getFileExtName produces from file names.
 */
package tw.com.syralio.tvsystem.api.content;

import tw.com.syralio.tvsystem.vo.TVDocumentVO;

public abstract interface ContentMaker
{
  public static final String CHAR_SET = "UTF-16LE";
  public static final String FILE_EXT_WORD = "DOC";
  public static final String FILE_EXT_EXCEL = "XLS";
  public static final String FILE_EXT_POWERPOINT = "PPT";
  public static final String FILE_EXT_PDF = "PDF";

  /**
   * sourceFilename and destinationFilename may name the same file, as ContentFactory's
   * three-argument createDocument passes them.
   */
  public abstract void createContent(TVDocumentVO documentVO, byte[] key, String sourceFilename, String destinationFilename)
          throws Exception;

  public abstract void updateContent(TVDocumentVO documentVO, byte[] key, String filename)
          throws Exception;

  public abstract boolean isSecureFile(String filename)
          throws Exception;

  public abstract TVDocumentVO getHeaderInfo(String filename)
          throws Exception;

  public abstract void restoreContent(TVDocumentVO documentVO, byte[] key, String filename)
          throws Exception;
}
