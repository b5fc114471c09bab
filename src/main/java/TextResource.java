/*
 * Reads a text resource into one string and pulls out the body of a named tag, either from that
 * string or from a string already extracted by a previous lookup.
 */
import java.io.IOException;
import java.io.InputStream;

public class TextResource {
   private String text = "";

   public TextResource(String resourcePath) {
      try {
         System.gc();
         InputStream stream = this.getClass().getResourceAsStream(resourcePath);
         StringBuffer sb = new StringBuffer();
         int i = 0;

         while((i = stream.read()) != -1) {
            // Each byte becomes one char, with no multi-byte decoding.
            sb.append((char)i);
         }

         stream.close();
         this.text = sb.toString();
         System.gc();
      } catch (IOException ignored) {
         ;
      }

   }

   // Returns the trimmed text between <tagName> and </tagName>, skipping one character after the opening tag and before the closing tag
   protected String getTag(String tagName) {
      System.gc();
      return this.text.substring(this.text.indexOf("<" + tagName + ">") + ("<" + tagName + ">").length() + 1, this.text.indexOf("</" + tagName + ">") - 1).trim();
   }

   /**
    * Same rule as getTag, applied to the given string; the first matching pair wins. Example:
    * "<a>\nhi\n</a>" starts at index 4 and ends before index 6, giving "hi".
    */
   protected String getTagIn(String content, String tagName) {
      System.gc();
      return content.substring(content.indexOf("<" + tagName + ">") + ("<" + tagName + ">").length() + 1, content.indexOf("</" + tagName + ">") - 1).trim();
   }
}
