package com.taltanix.base.lasso;

import android.graphics.PointF;
import android.util.Log;

import java.util.List;

/**
 * Representation of a polygonal area for the lasso tool
 */
public class LassoPolygon
{
	/**
	 * Number of vertices; contains() walks exactly this many entries of each coordinate array.
	 */
	private int pointCount;
	private float[] xCoords, yCoords;
	
	/**
	 * Constructs a new polygon from a list of points
	 * @param points The vertices of the polygon
	 */
	public LassoPolygon(List<PointF> points)
	{
		// An empty list gives zero vertices, so contains() runs no iterations and returns false
		// for every point.
		pointCount = points.size();
		xCoords = new float[pointCount];
		yCoords = new float[pointCount];
		for(int i=0; i<pointCount; i++)
		{
			xCoords[i] = points.get(i).x;
			yCoords[i] = points.get(i).y;
		}
		Log.d("lasso","lasso size:"+pointCount);
	}
	
	/**
	 * Determines whether a point is within this polygon
	 * This implements the "Ray Casting" algorithm
	 * @param x The x component of the point to test
	 * @param y The y component of the point to test
	 * @return True if (x,y) is contained within this polygon
	 */
	public boolean contains(float x, float y)
	{
		// Cast a ray from the point (x,y) to the "left" and count
		// the polygon edges that cross that ray.
		// If the point is inside, there will be an odd number
		// of crosses; if it's outside, an even number.
		
		boolean contained = false;
		
		// j trails i by one and starts at the last vertex, so the closing edge from last to first
		// is tested too.
		for(int i=0,j=pointCount-1; i<pointCount; j=i++)
		{
			// One end strictly below y and the other at or above counts a vertex on the ray once,
			// and skips horizontal edges so the division below never divides by zero.
			if((yCoords[i] < y && yCoords[j] >= y) || (yCoords[j] < y && yCoords[i] >= y))
			{
				// X where the edge crosses the horizontal line through y; e.g. edge (0,0)-(4,4) at
				// y=2 gives 2, so a test x of 3 toggles.
				if(xCoords[i] + (y - yCoords[i]) / (yCoords[j] - yCoords[i]) * (xCoords[j] - xCoords[i]) < x)
				{
					contained = !contained;
				}
			}
		}
		
		return contained;
	}
}
