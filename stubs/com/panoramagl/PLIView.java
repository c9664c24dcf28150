// Stand-in for the view type of the PanoramaGL viewer (not published on Maven Central).
package com.panoramagl;

public interface PLIView {
}
