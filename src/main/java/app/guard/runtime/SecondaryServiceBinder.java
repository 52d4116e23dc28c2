package app.guard.runtime;

/**
 * Here b() calls service.a() and c() calls service.b(), the reverse of the primary binder.
 */
class SecondaryServiceBinder extends GuardBinderStub {
  final SecondaryGuardService service;
  
  SecondaryServiceBinder(SecondaryGuardService service) {
    this.service = service;
  }
  
  @Override
  public int b() {
    return service.a();
  }
  
  @Override
  public int c() {
    return service.b();
  }
  
  @Override
  public int d() {
    return service.d();
  }
  
  @Override
  public boolean a() {
    return service.c();
  }
}
