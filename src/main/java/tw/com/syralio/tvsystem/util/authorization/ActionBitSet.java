package tw.com.syralio.tvsystem.util.authorization;

import java.util.BitSet;

/**
 * A set of action bits.<br>
 * Each bit of a ActionBitSet represents one action.
 */
public class ActionBitSet extends BitSet {
	/**
	 * the max number of bits it can hold.
	 */
	private static final int NumOfBits = 100; 
	
	/**
	 * Creates an empty ActionBitSet.
	 */
	public ActionBitSet(){
		super(NumOfBits);
	}			

	/**
	 * Creates an ActionBitSet with a single bit set.
	 * @param bitIndex int action index; -1 leaves the set empty.
	 */
	public ActionBitSet(int bitIndex){
		super(NumOfBits);
		// Indexes above 99 fall back to the last bit, 99.
		if (bitIndex > (NumOfBits-1)){
			bitIndex = (NumOfBits-1);
		}	

		if (bitIndex == -1){
			return ;
		}
		set(bitIndex, true);
		return ;
	}
	
	/**
	 * Creates an ActionBitSet from a string of bits.<br>
	 * Bit set the bits in for which the corresponding position in bits is set. 
	 * (Example value: “01010101010010101”)
	 * The set stays empty if bits is longer than the max number of bits
	 * or contains characters other than 1 or 0.
	 * @param bits a string of bits.
	 */
	public ActionBitSet(String bits){
		super(NumOfBits);
		
		if (bits.length() > NumOfBits){
			return;
		}			
			
		// The rightmost character is bit 0, so "110" sets bits 1 and 2.
		for (int i=bits.length()-1, j=0 ; i >= 0 ; i--, j++){
			if (bits.charAt(i) == '1'){
				set(j);
			}
			else if (bits.charAt(i) == '0'){
				continue;
			}
			else{
				// Any other character empties the set, including bits already set from characters
				// to its right.
				clear();
				return;
			}
		}
	}	
	
	/**
	 * Return the string to represent the ActionBitSet.
	 * The string holds one character per bit, the highest index first;
	 * for example, bitset = {1, 2, 4, 6} ends with 01010110.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		// Always yields 100 characters. Each bit is inserted at the front, so bit 0 ends up last.
		for (int i=0 ; i<NumOfBits ; i++){
			if (get(i)){
				sb.insert(0, 1);
			}
			else{
				sb.insert(0, 0);
			}
		}
		
		return sb.toString();		
	}			
	
	public static void main(String[] arg){
		ActionBitSet bs = new ActionBitSet("10100101010101010101010000100101001010101010100001111101"); 
			System.out.println(bs.toString());
	}
}
