/*
 * Converts strings to and from hex text built from their UTF-16LE bytes, and supplies byte
 * helpers: hex conversion, big-endian packing of int and short, slicing, and a hex dump to
 * standard output. The toDatabase/fromDatabase and toDatabase2/fromDatabase2 pairs both read
 * DB_HEX_CHARSET, so reassigning that shared static changes every text conversion here. All
 * methods are static.
 */
package tw.com.syralio.tvsystem.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class IOUtility {

	/**
	 * Public and non-final, so any caller can reassign it, and every text-to-bytes or
	 * bytes-to-text step in this class reads it.
	 */
	public static String DB_HEX_CHARSET = "UTF-16LE";
	private static String SPARATE_CHAR3 = "!!!";
	private static String SPARATE_CHAR2 = "!!";
	private static int ASCII_A = 65;
	private static int ASCII_z = 122;


	public static String toDatabase2(String s) throws Exception{
		// Each UTF-16LE code unit becomes four hex digits with the low byte first, so "A" gives
		// "4100".
		return bytesToHex(s.getBytes(DB_HEX_CHARSET));
	}
		
	public static String toDatabase(String s) throws UnsupportedEncodingException {
		
		byte[] input = s.getBytes(DB_HEX_CHARSET);
		String ret = "";
		
		// 取得BYTE陣列中,有多少BYTE,再除以2,得到總共有幾個字數
		int cnt = input.length / 2 ;
		for(int i=0; i<cnt; i++){
			// 2 BYTE為一組. 判斷BYTE[1]為0　且　BYTE[0]　介於'A'與'z'之間時
			if(input[i*2+1] == 0 && input[i*2] >= ASCII_A && input[i*2] <= ASCII_z){
				byte bb[] = {input[i*2], input[i*2+1]};
				// 這種情況直接轉成UTF-16LE字元就好了
				ret += new String(bb, DB_HEX_CHARSET) + SPARATE_CHAR3;
			}else{
				// 非如上所述的字元, 全部轉成HEX.					
				ret += byteToHex(input[i*2]);
				ret += byteToHex(input[i*2+1]);
			}											
		}
		
		return ret;
	}
	
	public static String byteToHex(byte b) {
		int tmp = 0;
		// Java bytes are signed, so adding 256 maps -1 to 255.
		if(b < 0){
			tmp = b + 256;
		}else{
			tmp = b;
		}
		
		// The leading "0" plus the two-character substring always gives exactly two lowercase
		// digits, so 10 gives "0a".
		String tmpstr = "0" + Integer.toHexString(tmp);
		return tmpstr.substring(tmpstr.length()-2);
	}
	
	public static String fromDatabase(String s) throws UnsupportedEncodingException{
		StringBuffer sb = new StringBuffer();
					
		if(s == null){
			return "";
		}
		
		// 長度必須為偶數, 如果不是, 傳回null.
		if( s.length() % 2 != 0){
			return null;
		}
								
		// Input is read in four-character groups, and characters after the last full group are
		// ignored; a length-6 string yields one group.
		int count = s.length() / 4;
		for(int j=0; j<count ;j++){
			String s1 = s.substring(j*4, j*4 + 2);
			String s2 = s.substring(j*4 + 2, j*4 + 4);				
			if(s2.equals(SPARATE_CHAR2)){
				// 如果s2為特殊字串, 只取s1的第一個字元就好了.
				sb.append(new String(s1.substring(0, 1)));
			}else{
				byte b[] = new byte[2];
				// Each two-digit pair is parsed as hex, and byteValue keeps the low 8 bits, so
				// "ff" becomes -1. The pair is then decoded as one UTF-16LE unit, low byte first.
				Integer temp = new Integer(Integer.parseInt(s1, 16));
				b[0] = temp.byteValue();				
				temp = new Integer(Integer.parseInt(s2, 16));			
				b[1] = temp.byteValue();
				sb.append(new String(b, DB_HEX_CHARSET));
			}
		}
	return sb.toString();
}
	
	public static String fromDatabase2(String s) throws Exception{
		if(s == null){
			return "";
		}
		// hexToBytes throws on odd length or on non-hex digits, and an empty string decodes to an
		// empty result.
		return new String(IOUtility.hexToBytes(s), DB_HEX_CHARSET);
}
	
	public static String bytesToHex (byte[] input) {

		String ret = "";		
		String tmpstr = "";
		int tmp = 0;
		
		for(int i=0;i<input.length;i++){    			
			if(input[i] < 0){
				tmp = input[i]+256;
			}else{
				tmp = input[i];
			}			
			tmpstr = "0"+Integer.toHexString(tmp);			
			ret += tmpstr.substring(tmpstr.length()-2); 
		}	
		return ret;
	}
		
	public static byte[] hexToBytes(String s) throws Exception{
			
			// An odd length cannot split into whole bytes, so it is rejected with an empty
			// message.
			if( s.length() % 2 != 0){
				throw new Exception ("");
			}
			
			int cnt = s.length()/2;
			byte b[] = new byte[cnt];
	
			for(int j=0;j<cnt;j++){
				Integer temp = new Integer(Integer.parseInt(s.substring(j*2, j*2+2),16));
				b[j] = temp.byteValue();
			}
			return b;
		}
	
	public static byte[] partialBytearray(byte[] b, int offset, int len){
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// This write throws IndexOutOfBoundsException when offset and len reach past the array;
		// otherwise the result holds exactly len bytes.
		baos.write(b, offset, len);
		
		return baos.toByteArray();
	}
	
	public static byte[] intToBytes(int i){
		byte[] ba = new byte[4];
		
		for(int j=0;j<4;j++){
			// The array is filled from the last index back, taking the low byte each time, so the
			// result is big-endian: 258 gives {0,0,1,2}. The shift is arithmetic, so -1 gives four
			// 0xFF bytes.
			ba[3-j] = (byte)i;
			i = i>>8;
		}
		return ba;
	}
	
	public static byte[] shortToBytes(short s){
		
		byte[] ba = new byte[2];
		for(int i=0;i<2;i++){
			// The same big-endian fill as intToBytes, so 258 gives {1,2}.
			ba[1-i] = (byte)s;
			s = (short)(s>>8);
		}
		return ba;
	}
			
	public static byte[] intToByteArray(int i) throws Exception
	{		
		// The result uses only as many bytes as the hex form needs. 255 gives "ff", one byte,
		// while 256 gives "100", padded to "0100", two bytes.
		String s = Integer.toHexString(i);
		if(s.length()%2 != 0){
			s = "0" + s;
		}
		
		return hexToBytes(s);
	} 

	public static byte[] createByteArray(short[] s) throws Exception{
		byte[] b = new byte[s.length];
		for(int i=0; i<s.length; i++){
			// The cast keeps only the low 8 bits of each short.
			b[i] = (byte)s[i];
		}
		return b;
	}
	
	public static int bytearrayToint(byte[] b) throws Exception{
		
		int i = 0, l = 0, mut = 1;
		
		// Walks from the last byte to the first, weighting each by a growing power of 256, so
		// {1,2} gives 258.
		for(i=b.length;i>0;i--){
			l+=b[i-1]*mut;
			mut*=256;
		}
		return l;		
	}
	
	public static void DumpBytes(byte[] byteArray){
		DumpBytes(byteArray, 0, byteArray.length);
	}

	public static void DumpBytes(byte[] byteArray, int offset, int length){
    
	    StringBuffer textLine = new StringBuffer("                ");
	    System.out.print("  0000: ");
	    
	    for(int i = 0; i < length; i++){
	        // Every 16 bytes, prints the finished row's text and the next row's label, counted
	        // from the start of the slice.
	        if ((i % 16 == 0) && (i != 0)){
	            System.out.println("[" + textLine + "]");
	            System.out.print("  " + hexString(i, 4) + ": ");
	            for(int j = 0; j < 16; j++){
	            	textLine.setCharAt(j, ' ');
	            }
	        }
	        
	        System.out.print(hexString(byteArray[i+offset],2) + " ");
	        
	        // Only bytes 32 through 126 appear as themselves in the text column; every other byte
	        // shows as '.'.
	        if ((byteArray[i+offset] >= 32) && (byteArray[i+offset] <= 127) && (byteArray[i+offset]!=127))
	            textLine.setCharAt(i % 16, (char) byteArray[i+offset]);
	        else
	            textLine.setCharAt(i % 16, '.');
	    }
	    
		// A short last row is padded with three spaces per missing byte so its text column lines
		// up, and an empty slice gets a full row of padding.
		if( ((length % 16) != 0) || (length == 0)){
	        for(int i=0;i < (16 - (length % 16));i++){
	            System.out.print("   ");
	        }
	    }
	    
	    System.out.println("[" + textLine + "]");
	}
	
	private static String hexString(int value, int padding){
		
		String hexString = new String("0123456789ABCDEF");
	    StringBuffer tempString = new StringBuffer("                                                                              ".substring(0,padding));
	    int offset = padding -1;
	    
	    for(int i=0; i < padding; i++){
	        // Writes one hex digit per nibble from the right, so hexString(26, 4) gives "001A";
	        // higher digits beyond padding are dropped.
	        tempString.setCharAt(offset-i, hexString.charAt((value>>(i * 4)) & 0x0F)); 
	    }
	    
	    return tempString.toString();
	}	
}
