// Stand-in for Glide's Transition (an AAR): how a loaded resource is shown.
package com.bumptech.glide.request.transition

interface Transition<R>
