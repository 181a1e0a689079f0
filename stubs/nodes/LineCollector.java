// Stand-in for CommonMark's block node as a block parser hands it out (org.commonmark:commonmark) under the
// tree's name.
package nodes;

public interface LineCollector {
}
