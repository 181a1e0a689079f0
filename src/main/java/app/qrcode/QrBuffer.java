/*
 * Multipurpose holder whose four untyped slots and count mean different things depending on kind,
 * which the chosen constructor fixes. Kind 0 holds QR code fields that toString prints. Kind 1
 * owns vertex, index and color arrays for size quads. Kind 2 groups graph edges by source node for
 * visit. Kind 3 wraps a Canvas for restoreCanvas. Each method casts the slots to one layout.
 */
package app.qrcode;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.Arrays;

import org.telegram.ui.Components.Graph;
import org.telegram.ui.Components.GraphEdge;

import com.google.zxing.qrcode.encoder.ByteMatrix;

public final class QrBuffer
{
	// selects which of the four layouts the slots below hold
	public final int kind;

	public int count;
	public Object slotA, slotB, slotC, slotD;

	public QrBuffer()
	{
		this.kind = 0;
	}


	/**
	 * Writes the four corners of an axis-aligned rectangle as eight floats for quad off, in the
	 * order (x0,y0), (x1,y0), (x1,y1), (x0,y1); for example, off 2 fills arr[16] through arr[23].
	 */
	public static void writeQuad(float[] arr, int off, float x0, float y0, float x1, float y1)
	{
		off *= 8;

		arr[off + 0] = x0;
		arr[off + 1] = y0;
		arr[off + 2] = x1;
		arr[off + 3] = y0;
		arr[off + 4] = x1;
		arr[off + 5] = y1;
		arr[off + 6] = x0;
		arr[off + 7] = y1;
	}

	public void restoreCanvas()
	{
		Canvas c = (Canvas) slotA;
		c.restore();
		((Matrix) slotB).set((Matrix) androidx.media3.common.util.nul_2.h(1, (ArrayList) slotC));
		--count;
	}

	public void fillColors(int index, int color)
	{
		var ca = (int[]) slotD;

		// Each quad has four vertices, so quad 3 takes ca[12] to ca[15], and all four get the same
		// color.
		index *= 4;

		ca[index + 0] = color;
		ca[index + 1] = color;
		ca[index + 2] = color;
		ca[index + 3] = color;
	}

	// depth-first ordering; 1 marks a node in progress, 2 a finished one
	public void visit(int node)
	{
		var visited = (int[]) slotC;

		if (visited[node] != 0)
			return;

		visited[node] = 1;

		for (var link : ((GraphEdge[][]) slotB)[node])
		{
			// Each edge is stored only after its target's subtree has finished, so slotA fills
			// from the end backwards as count falls.
			visit(link.nodes.to);
			((GraphEdge[]) slotA)[count--] = link;
		}

		visited[node] = 2;
	}

	@Override
	public String toString()
	{
		return switch (kind)
		{
			case 0 ->
			{
				var sb = androidx.core.app.nul_2.p(200, "<<\n mode: ");
				sb.append(slotA);
				sb.append("\n ecLevel: ").append(slotB);
				sb.append("\n version: ").append(slotC);
				sb.append("\n maskPattern: ").append(count);

				if ((ByteMatrix) slotD == null)
					sb.append("\n matrix: null\n");
				else
					sb.append("\n matrix:\n").append((ByteMatrix) slotD);
				sb.append(">>\n");

				yield sb.toString();
			}

			default -> super.toString();
		};
	}


	public QrBuffer(Graph graph, GraphEdge[] edges)
	{
		kind = 2;

		slotD = graph;
		slotA = new GraphEdge[edges.length];
		count = edges.length - 1;

		// A counting pass and then a fill pass group the edges by source node; for example,
		// sources 0, 2, 0 give counts 2, 0, 1, and each bucket keeps the input order.
		GraphEdge[][] buckets = new GraphEdge[graph.maxNodeId() + 1][];
		int[] counts = new int[buckets.length];

		for (int i = 0, len = edges.length; i < len; ++i)
			counts[edges[i].nodes.from]++;

		for (int i = 0; i < buckets.length; ++i)
			buckets[i] = new GraphEdge[counts[i]];

		Arrays.fill(counts, 0);

		for (GraphEdge edge : edges)
		{
			int from = edge.nodes.from;
			buckets[from][counts[from]++] = edge;
		}

		slotB = buckets;
		slotC = new int[((Graph) slotD).maxNodeId() + 1];
	}

	public QrBuffer(int size)
	{
		kind = 1;

		count = size;
		slotA = new float[size * 8];
		slotB = new float[size * 8];
		slotC = new short[size * 6];
		slotD = new int[size * 4];

		// two triangles per quad: 0-1-2 and 2-3-0
		for (short i = 0; i < size; ++i)
		{
			int i6 = i * 6;
			short i4 = (short) (i * 4);

			((short[]) slotC)[i6 + 0] = i4;
			((short[]) slotC)[i6 + 1] = (short) (i4 + 1);
			((short[]) slotC)[i6 + 2] = (short) (i4 + 2);
			((short[]) slotC)[i6 + 3] = (short) (i4 + 2);
			((short[]) slotC)[i6 + 4] = (short) (i4 + 3);
			((short[]) slotC)[i6 + 5] = (short) (i4 + 0);
		}
	}

	public QrBuffer(Canvas c)
	{
		kind = 3;

		slotA = c;
		slotB = new Matrix();
		slotC = new ArrayList<Matrix>();
		slotD = new ArrayList<Canvas>();
	}
}
